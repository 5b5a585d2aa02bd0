package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Line;

/**
 * Unlike the other models, this does not extend IModel.
 */
public interface FieldModel {
	
	// LINES
	/**
	 * The field lines with their ids when playing on the left and on the right side.
	 */
	public enum LINE_MEMO {
		/**
		 * The first id applies when the team plays on the left, the second when on the right.
		 * Names are relative to the own team, so left and right ids swap.
		 */
		LINE_CENTER("(l c)", "(l c)"),
		/**
		 * Playing left, the own line is "(l l)"; playing right, it is "(l r)".
		 */
		LINE_OWN("(l l)", "(l r)"),
		LINE_OTHER("(l r)", "(l l)"),
		LINE_LEFT("(l t)", "(l b)"),
		LINE_RIGHT("(l b)", "(l t)");

		/**
		 * Always overwritten by the constructor.
		 */
		String line_id_left = "";
		String line_id_right = "";

		private LINE_MEMO(String id_left, String id_right) {
			line_id_left = id_left;
			line_id_right = id_right;
		}

		/**
		 * An overload, not an override: toString() still yields the constant name.
		 */
		public String toString(boolean left) {
			if (left) {
				return line_id_left;
			} else {
				return line_id_right;
			}
		}
	}

	/**
	 * Gets the line ref. As this method does not return a copy, only use it for reading the line!
	 *
	 * @param memo LINE_MEMO instance which defines which line should be returned
	 * @return the line ref
	 */
	public Line getLineRef(LINE_MEMO memo);
	public Line getLineCopy(LINE_MEMO id, Line line);
	/**
	 * String-keyed variants take the raw id, e.g. the result of toString(left), not the constant
	 * name.
	 */
	public Line getLine(String id);
	public void setLine(LINE_MEMO id, Line line, Info.INFO_TYPE infoType);
	public void setLine(String id, Line line);
	
	// FLAGS	
	/**
	 * The field flags with their ids when playing on the left and on the right side.
	 */
	public enum FLAG_MEMO {
		// FLAGS
		// (f c ?)
		CENTER("(f c)", "(f c)"),
		/**
		 * Side names are mirrored with the team: CENTER_LEFT is "(f c t)" when playing left and
		 * "(f c b)" when playing right.
		 */
		CENTER_LEFT("(f c t)", "(f c b)"),
		CENTER_RIGHT("(f c b)", "(f c t)"),
		// (f p ? z)
		PENALTY_OTHER_CENTER("(f p r c)", "(f p l c)"),
		PENALTY_OTHER_LEFT("(f p r t)", "(f p l b)"),
		PENALTY_OTHER_RIGHT("(f p r b)", "(f p l t)"),
		PENALTY_OWN_CENTER("(f p l c)", "(f p r c)"),
		PENALTY_OWN_LEFT("(f p l t)", "(f p r b)"),
		PENALTY_OWN_RIGHT("(f p l b)", "(f p r t)"),
		// (g ?)
		GOAL_OTHER("(g r)", "(g l)"),
		// (f g ? ?)
		GOAL_OTHER_LEFT("(f g r t)", "(f g l b)"),
		GOAL_OTHER_RIGHT("(f g r b)", "(f g l t)"),
		// (g ?)
		GOAL_OWN("(g l)", "(g r)"),
		// (f g ? ?) 
		GOAL_OWN_LEFT("(f g l t)", "(f g r b)"),
		GOAL_OWN_RIGHT("(f g l b)", "(f g r t)"),
		// CORNER FLAGS
		// (f ? ?)
		CORNER_OTHER_LEFT("(f r t)", "(f l b)"),
		CORNER_OTHER_RIGHT("(f r b)", "(f l t)"),
		CORNER_OWN_LEFT("(f l t)", "(f r b)"),
		CORNER_OWN_RIGHT("(f l b)", "(f r t)"),
		// (f ? 0)
		BOUND_OTHER("(f r 0)", "(f l 0)"),
		// (f ? ? 10)
		BOUND_OTHER_LEFT_10("(f r t 10)", "(f l b 10)"),
		BOUND_OTHER_RIGHT_10("(f r b 10)", "(f l t 10)"),
		// (f ? ? 20)
		BOUND_OTHER_LEFT_20("(f r t 20)", "(f l b 20)"),
		BOUND_OTHER_RIGHT_20("(f r b 20)", "(f l t 20)"),
		// (f ? ? 30)
		BOUND_OTHER_LEFT_30("(f r t 30)", "(f l b 30)"),
		BOUND_OTHER_RIGHT_30("(f r b 30)", "(f l t 30)"),
		// (f ? 0)
		BOUND_OWN("(f l 0)", "(f r 0)"),
		// (f ? ? 10)
		BOUND_OWN_LEFT_10("(f l t 10)", "(f r b 10)"),
		BOUND_OWN_RIGHT_10("(f l b 10)", "(f r t 10)"),
		// (f ? ? 20)
		BOUND_OWN_LEFT_20("(f l t 20)", "(f r b 20)"),
		BOUND_OWN_RIGHT_20("(f l b 20)", "(f r t 20)"),
		// (f ? ? 30)
		BOUND_OWN_LEFT_30("(f l t 30)", "(f r b 30)"),
		BOUND_OWN_RIGHT_30("(f l b 30)", "(f r t 30)"),
		// (f ? 0)
		BOUND_LEFT("(f t 0)", "(f b 0)"),
		// (f ? ? 10)
		BOUND_LEFT_OWN_10("(f t l 10)", "(f b r 10)"),
		BOUND_LEFT_OTHER_10("(f t r 10)", "(f b l 10)"),
		// (f ? ? 20)
		BOUND_LEFT_OWN_20("(f t l 20)", "(f b r 20)"),
		BOUND_LEFT_OTHER_20("(f t r 20)", "(f b l 20)"),
		// (f ? ? 30)
		BOUND_LEFT_OWN_30("(f t l 30)", "(f b r 30)"),
		BOUND_LEFT_OTHER_30("(f t r 30)", "(f b l 30)"),
		// (f ? ? 40)
		BOUND_LEFT_OWN_40("(f t l 40)", "(f b r 40)"),
		BOUND_LEFT_OTHER_40("(f t r 40)", "(f b l 40)"),
		// (f ? ? 50)
		BOUND_LEFT_OWN_50("(f t l 50)", "(f b r 50)"),
		BOUND_LEFT_OTHER_50("(f t r 50)", "(f b l 50)"),
		// (f ? 0)
		BOUND_RIGHT("(f b 0)", "(f t 0)"),
		// (f ? ? 10)
		BOUND_RIGHT_OWN_10("(f b l 10)", "(f t r 10)"),
		BOUND_RIGHT_OTHER_10("(f b r 10)", "(f t l 10)"),
		// (f ? ? 20)
		BOUND_RIGHT_OWN_20("(f b l 20)", "(f t r 20)"),
		BOUND_RIGHT_OTHER_20("(f b r 20)", "(f t l 20)"),
		// (f ? ? 30)
		BOUND_RIGHT_OWN_30("(f b l 30)", "(f t r 30)"),
		BOUND_RIGHT_OTHER_30("(f b r 30)", "(f t l 30)"),
		// (f ? ? 40)
		BOUND_RIGHT_OWN_40("(f b l 40)", "(f t r 40)"),
		BOUND_RIGHT_OTHER_40("(f b r 40)", "(f t l 40)"),
		// (f ? ? 50)
		BOUND_RIGHT_OWN_50("(f b l 50)", "(f t r 50)"),
		BOUND_RIGHT_OTHER_50("(f b r 50)", "(f t l 50)"),
                /**
                 * The list ends here. A new flag needs both ids, in left-then-right order.
                 */
                ;

		
		private String flag_id_left = "";
		private String flag_id_right = "";
		

		private FLAG_MEMO(String id_left, String id_right) {
			flag_id_left = id_left;
			flag_id_right = id_right;
		}

		
		/**
		 * Same convention as LINE_MEMO: true selects the id used when the team plays on the left.
		 */
		public String toString(boolean left) {
			if (left){
				return flag_id_left;
			}else{
				return flag_id_right;
			}
		}
	}
	
	
	public Flag getFlag(String id);
	public Flag getFlagRef(FLAG_MEMO id);
	public Flag getFlagCopy(FLAG_MEMO id, Flag flag);
	public void setFlag(String id, Flag flag);
	public void setFlag(FLAG_MEMO id, Flag flag, Info.INFO_TYPE info);
	
}
