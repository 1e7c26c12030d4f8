/*
 * Plain serializable holder of a group's id, name and type strings, each null until set and passed
 * through its getter and setter unchanged.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;

/**
 * [Bean]工作流组
 */
public class GroupBean implements Serializable {

	private static final long serialVersionUID = 6116261932094498152L;
	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
