// Stand-in for the engine's operator messages.
package org.gardavan.sengee.op.util;

import java.text.MessageFormat;
import java.util.Map;

public class OperatorsI18nMessageResource {
	private static final Map<String, String> MESSAGES = Map.of("00000019.msg", "{0} could not read from {1}");

	public static String format(String key, Object... args) {
		return MessageFormat.format(MESSAGES.get(key), args);
	}
}
