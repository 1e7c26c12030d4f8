package com.selmedor.platform.core.validate.anno;

import com.selmedor.platform.core.validate.validate.IValidate;

public @interface Validate {
	Class<? extends IValidate> cls();

	String view() default "";

	String level() default "";

	String condition() default "";

	Arg[] args() default {};
}
