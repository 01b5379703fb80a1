// Stand-in for the engine's tag annotation.
package org.gardavan.flowx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TagPair {
	String name();
	String value();
}
