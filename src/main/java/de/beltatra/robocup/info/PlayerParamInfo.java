/*
 * Collects player parameters as string key/value pairs in a Properties table, tagged PLAYER_PARAM.
 */
package de.beltatra.robocup.info;

import java.util.Properties;

public class PlayerParamInfo extends AbstractInfo {

	private static final long serialVersionUID = 1L;
	private final Properties props = new Properties();

	public PlayerParamInfo() {
		super(-1);
		this.infoType = INFO_TYPE.PLAYER_PARAM;
	}

	/**
	 * Clears first so keys missing from the source do not survive; afterwards both tables hold the
	 * same entries.
	 */
	public void copy(PlayerParamInfo playerParamInfo) {
		cycle = playerParamInfo.cycle;
		props.clear();
		props.putAll(playerParamInfo.props);
	}

	public void addProperty(String key, String value) {
		props.put(key, value);
	}

	/**
	 * Returns the live table, so changes made through it alter this info.
	 */
	public Properties getPlayerProperties() {
		return props;
	}

	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			copy((PlayerParamInfo) info);
		}
	}

	/**
	 * Follows the table's key iteration order, not insertion order. For entries a=1 and b=2 the
	 * output holds "a : 1; " and "b : 2; " in some order, ending with "; ".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Object s : props.keySet()) {
			sb.append(s).append(" : ").append(props.get(s)).append("; ");
		}
		return sb.toString();
	}

}
