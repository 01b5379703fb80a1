// Stand-in for the engine's parameter helper.
package org.gardavan.sengee.util;

import java.util.List;

import org.gardavan.configx.parameter.GroupParameter;

public class OpParameterHelper {
	public static void stripOffTabParameter(GroupParameter group) {
		for (Object value : List.copyOf(group.values())) {
			if (value instanceof GroupParameter tab) {
				group.putAll(tab);
			}
		}
	}
}
