// Stand-in for the engine's context, holding its services.
package org.gardavan.oyez.op;

import java.util.Arrays;

public class EngineContext {
	private final Object[] services;

	public EngineContext(Object... services) {
		this.services = services;
	}

	public Object lookupService(Class<?> type) {
		return Arrays.stream(services).filter(type::isInstance).findFirst().orElse(null);
	}
}
