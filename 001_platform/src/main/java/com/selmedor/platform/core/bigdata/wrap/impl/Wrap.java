/*
 * Mutable per-call state shared with anonymous row callbacks: counter, column names.
 */
package com.selmedor.platform.core.bigdata.wrap.impl;

class Wrap
{
	long index = 0;
	String[] fields;
	String[] properties;
}
