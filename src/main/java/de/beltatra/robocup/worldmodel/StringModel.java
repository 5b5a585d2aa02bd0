/*
 * Stores team names and a log-file name as strings keyed by STRING_MEMO.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;

public interface StringModel extends IModel {
	public enum STRING_MEMO{
		TEAM_NAME_OWN, TEAM_NAME_OTHER, TEAM_NAME_LEFT, TEAM_NAME_RIGHT, LOGFILE_NAME;


		/**
		 * Matches the constant name exactly, case included; a null or unknown name gives null.
		 */
		public static StringModel.STRING_MEMO getMemo(String name) {
			if(name==null) return null;
			for(StringModel.STRING_MEMO bm : values()){
				if(bm.toString().equals(name)){
					return bm;
				}
			}
			return null;
		}
	}
	
	void setString(STRING_MEMO memo, String value, Info.INFO_TYPE type);
	
	String getStringRef(STRING_MEMO memo);
}
