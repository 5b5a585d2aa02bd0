package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;

/**
 * world model for misc boolean values
 *
 */

public interface BooleanModel extends IModel {
	
	/**
	 * The enum Boolean memo.
	 */
	public enum BOOLEAN_MEMO {
		/** whether the team is on the left side of the field */
        TEAM_LEFT,
		/** whether the last kicker can directly intercept the ball or at least block the opponent player from intercepting the ball directly */
        LAST_KICKER_CAN_INTERCEPT,
		/** was the initialization of the kick-in done? */
		INIT_OF_KICK_IN_DONE,
		/** whether the penalty is on the left side of the field */
        PENALTY_ON_FIELD_LEFT,
        PREASSURED,
		/** whether the last pass was a backpass */
		IS_BACKPASS,
    ;
		
		
		/**
		 * Linear search by constant name. Returns null for a null or unknown name, where valueOf
		 * would throw.
		 */
		public static BOOLEAN_MEMO getMemo(String name){
			if(name == null){
				return null;
			}
			for(BOOLEAN_MEMO bm : values()){
				// toString is the constant name unless a constant overrides it.
				if(bm.toString().equals(name)){
					return bm;
				}
			}
			return null;
		}
	}
	
	
	
    /**
     * Method getBooleanValue.
     *
     * @param memo memo instance
     * @return boolean true iff the memo is true
     */
    public boolean getBooleanValue(BOOLEAN_MEMO memo);

    /**
     * Method setBooleanValue.
     *
     * @param memo the memo
     * @param value the boolean value
     * @param infoType the info type
     */
    public void setBooleanValue(BOOLEAN_MEMO memo, boolean value, Info.INFO_TYPE infoType);

}
