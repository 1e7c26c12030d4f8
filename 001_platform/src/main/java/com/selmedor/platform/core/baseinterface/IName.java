/*
 * Contract for objects that expose a name and a description.
 */
package com.selmedor.platform.core.baseinterface;

public interface IName {
	public String getName();

	public String getDescription();
}
