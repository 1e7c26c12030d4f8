package com.selmedor.platform.navigate.impl;

/**
 * One position of a navigate map: its id is a trans id, parent the id of the position above it.
 */
public final class Position {

	private String id;

	private String name;

	private String parent;

	// null: built from the trans' start url
	private String url;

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

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
