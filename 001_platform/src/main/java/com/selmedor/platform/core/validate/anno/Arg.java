/*
 * Annotation pairing a name with a string value, used in Validate args.
 */
package com.selmedor.platform.core.validate.anno;

public @interface Arg {
	String name();

	String value();
}
