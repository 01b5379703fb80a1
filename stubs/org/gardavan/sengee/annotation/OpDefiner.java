// Stand-in for the engine's operator annotation.
package org.gardavan.sengee.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.gardavan.flowx.annotation.Port;
import org.gardavan.flowx.annotation.TagPair;

@Retention(RetentionPolicy.RUNTIME)
public @interface OpDefiner {
	String name();
	String type();
	String version();
	String portrait();
	String computionFramework();
	TagPair[] tags();
	Port[] inputPorts();
	Port[] outputPorts();
	String parameters();
}
