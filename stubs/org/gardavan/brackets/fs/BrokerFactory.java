// Stand-in for the file broker factory.
package org.gardavan.brackets.fs;

import org.gardavan.brackets.ufl.UniformFileBroker;
import org.gardavan.brackets.ufl.conf.UflBrokerConfiguration;

public class BrokerFactory {
	public static UniformFileBroker createBroker(UflBrokerConfiguration configuration) {
		return new UniformFileBroker(configuration.url());
	}
}
