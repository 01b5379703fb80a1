// Stand-in for the engine's sign-in settings; the local broker needs none.
package org.gardavan.footstone.auth;

public interface AuthSettingsService {
}
