package com.selmedor.platform.core.validate.anno;

public @interface Validates {
	Validate[] value() default {};
}
