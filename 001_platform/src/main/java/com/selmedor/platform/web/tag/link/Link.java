/*
 * Serializable bean for one link shown by a link tag: id, name, tooltip title and URL, stored as
 * given without checks.
 */
package com.selmedor.platform.web.tag.link;

import java.io.Serializable;

/**
 * LinkTag显示的一个链接：编号、名称、提示和URL
 */
public class Link implements Serializable {

	/**
	 * A fixed serial version, so serialized links are matched on this value rather than on a hash
	 * computed from the class.
	 */
	private static final long serialVersionUID = -4457163805296180123L;

	private String id;

	private String name;

	private String title;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
