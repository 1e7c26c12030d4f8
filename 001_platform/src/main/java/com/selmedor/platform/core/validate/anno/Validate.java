/*
 * Runtime-visible annotation naming an IValidate class plus an optional view, level, condition and
 * named string arguments.
 */
package com.selmedor.platform.core.validate.anno;

import com.selmedor.platform.core.validate.validate.IValidate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {
	Class<? extends IValidate> cls();

	String view() default "";

	String level() default "";

	String condition() default "";

	Arg[] args() default {};
}
