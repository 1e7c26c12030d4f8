/*
 * Plain IName implementation holding a name and a description, both null until set.
 */
package com.selmedor.platform.core.baseinterface.impl;

import com.selmedor.platform.core.baseinterface.IName;

/**
 * 名称与描述
 */
public class Name implements IName {

	private String name;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
