package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.Configuration;

/**
 * @see IModel
 */

public interface ConfigModel extends IModel {
	/**
	 * Method getConfig.
	 *
	 * @return Configuration instance
	 */
	public Configuration getConfig();
}
