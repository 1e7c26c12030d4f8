/*
 * Plain serializable holder of a user's id, name, orgId and email strings, with no format check on
 * email or on any other field.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;

/**
 * [Bean]工作流用户
 */
public class UserBean implements Serializable {

	/**
	 * Kept constant so that serialized users still deserialize after the class is recompiled.
	 */
	private static final long serialVersionUID = 3945958100189117462L;
	private String id;
	private String name;
	private String orgId;
	private String email;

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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
