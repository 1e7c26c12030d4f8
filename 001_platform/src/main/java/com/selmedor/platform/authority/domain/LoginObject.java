/*
 * Pairs a client session object with a client key; LoginControllerImpl stores the key mapped to
 * the session and counts a login as valid only while the stored session equals this one.
 */
package com.selmedor.platform.authority.domain;

import java.io.Serializable;

/**
 * <p>登录信息实体<p>
 */
public class LoginObject implements Serializable {
	/**
	 * <p>构造函数<p>
	 * @param session 客户session
	 * @param key 客户标识
	 */
	public LoginObject(Object session,Object key) {
		this.session = session;
		this.key = key;
	}

	private static final long serialVersionUID = 6117619275810138545L;

	private Object session;
	private Object key;

	public Object getSession() {
		return session;
	}

	public void setSession(Object session) {
		this.session = session;
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}
}
