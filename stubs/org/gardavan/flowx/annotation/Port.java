// Stand-in for the engine's port annotation.
package org.gardavan.flowx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Port {
	String name();
	String flowDataType();
	boolean option() default false;
}
