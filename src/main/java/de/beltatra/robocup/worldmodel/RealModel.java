/*
 * Looks up double values by DOUBLE_MEMO key, and turns names back into keys.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;

public interface RealModel extends IModel {
	public enum DOUBLE_MEMO {
		;
		/**
		 * DOUBLE_MEMO has no constants, so this always returns null.
		 */
		public static DOUBLE_MEMO getMemo(String name) {
			if(name==null) return null;
			for(DOUBLE_MEMO dm : DOUBLE_MEMO.values()){
				if(dm.toString().equals(name))
					return dm;
			}
			return null;
		}
	}

	double getDoubleValue(DOUBLE_MEMO key);
	void setDoubleValue(DOUBLE_MEMO memo, double d, Info.INFO_TYPE type);
}
