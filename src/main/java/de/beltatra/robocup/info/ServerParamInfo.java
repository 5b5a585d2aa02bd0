/*
 * Collects server parameters as string key and value pairs with cycle -1, and copy(Info) replaces
 * them with the pairs of another server parameter info.
 */
package de.beltatra.robocup.info;

import java.util.Properties;

public class ServerParamInfo extends AbstractInfo {

	private static final long serialVersionUID = 1L;
	private final Properties props = new Properties();
	
	public ServerParamInfo() {
		super(-1);
		this.infoType = INFO_TYPE.SERVER_PARAM;
	}

	/**
	 * A repeated key overwrites the earlier value.
	 */
	public void addProperty(String key, String value) {
		props.put(key,value);
	}

	public void copy(ServerParamInfo serverParamInfo) {
		// Clearing first drops keys that the source lacks.
		props.clear();
		props.putAll(serverParamInfo.props);
	}
	/**
	 * @return a reference to the parameter properties, keys are the params
	 */
	public Properties getServerProperties() {
		return props;
	}

	@Override
	public void copy(Info info) {
		if (this.infoType == info.getInfoType()){
			copy((ServerParamInfo) info);
		}
	}
	
}
