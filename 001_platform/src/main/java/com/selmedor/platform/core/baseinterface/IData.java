/*
 * Contract for a view over an underlying object whose properties are read, set and removed by
 * name, and whose property names can be iterated.
 */
package com.selmedor.platform.core.baseinterface;

import java.io.Serializable;

public interface IData extends Iterable<String>, Serializable {

	Object getData();

	public String getString(String property);

	public String getString(String property, String dftValue);

	public Object getValue(String property);

	public Object getValue(String property, Object dftValue);

	public IData append(String property, Object value);

	public Object removeValue(String property);
}
