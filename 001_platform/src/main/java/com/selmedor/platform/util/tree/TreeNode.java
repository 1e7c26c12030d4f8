/*
 * Mutable tree node: its own id and its parent's id link nodes into a tree, along with a display
 * name, a value, and checked and disabled flags. Both flags start false and no setter checks its
 * input.
 */
package com.selmedor.platform.util.tree;

/**
 * one node of the tree built by TreeBuilder; TreeValidator reads id and parent through the getters
 * 
 */
public class TreeNode {
	private String id;

	/**
	 * A string id rather than an object reference, so the tree shape exists only by matching
	 * parent values against id values.
	 */
	private String parent;

	private String name;

	private String value;

	private boolean checked;

	private boolean disable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}
}
