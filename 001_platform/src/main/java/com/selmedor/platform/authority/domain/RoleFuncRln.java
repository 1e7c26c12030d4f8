/*
 * Serializable pair recording that a role is granted a function, by role id and function id. Both
 * stay null until set.
 */
package com.selmedor.platform.authority.domain;

import java.io.Serializable;

/**
 * <p>角色与功能的授权关系<p>
 */
public class RoleFuncRln implements Serializable {
	private static final long serialVersionUID = -5190212815938042710L;

	private String roleId;
	private String funcId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
}
