package com.selmedor.platform.core.spring.util;

/**
 * spring jdbc wrap
 * 
 */
class Wrap {
	/**
	 * Column names and matching bean properties, filled once from the first row.
	 */
	String[] fields;
	String[] properties;
}
