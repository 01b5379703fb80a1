// Stand-in for the engine's parameters; a value may be a tab sub-group.
package org.gardavan.configx.parameter;

import java.util.LinkedHashMap;

public class GroupParameter extends LinkedHashMap<String, Object> {
	public String getParameterValue(String name, String defaultValue) {
		Object value = get(name);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getParameterValueAsBoolean(String name, boolean defaultValue) {
		return Boolean.parseBoolean(getParameterValue(name, String.valueOf(defaultValue)));
	}
}
