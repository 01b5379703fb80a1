// Stand-in for the engine's settings service.
package org.gardavan.sengee.service;

import org.gardavan.configx.parameter.GroupParameter;

public interface SettingsService {
	GroupParameter getSettings(String name);
}
