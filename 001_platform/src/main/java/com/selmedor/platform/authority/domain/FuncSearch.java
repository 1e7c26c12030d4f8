/*
 * Serializable search criteria for finding functions by user: a user id, a function id and a URL,
 * each null until set.
 */
package com.selmedor.platform.authority.domain;

import java.io.Serializable;

/**
 * <p>按用户查询功能的条件：用户、功能、URL<p>
 */
public class FuncSearch implements Serializable {
	private static final long serialVersionUID = 4217043815590466172L;

	private String userId;
	private String funcId;
	private String url;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
