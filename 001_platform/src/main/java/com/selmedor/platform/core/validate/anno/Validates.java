/*
 * Runtime-visible container annotation holding several Validate entries, empty by default.
 */
package com.selmedor.platform.core.validate.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Validates {
	Validate[] value() default {};
}
