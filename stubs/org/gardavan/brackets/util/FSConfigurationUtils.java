// Stand-in for the file broker's configuration reader.
package org.gardavan.brackets.util;

import org.gardavan.brackets.ufl.conf.UflBrokerConfiguration;
import org.gardavan.configx.parameter.GroupParameter;

public class FSConfigurationUtils {
	public static UflBrokerConfiguration readUflBrokerConfiguration(GroupParameter group) {
		return new UflBrokerConfiguration(group.getParameterValue("url", ""));
	}
}
