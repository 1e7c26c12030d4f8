/*
 * MyBatis mapper, registered in AuthoriseComponent.init, for Function lookups by id, user or role
 * and for role-to-function links; AuthoriseControllerImpl reads through it, and
 * PrivilegeAuthorizerImpl deletes and re-adds a role's links.
 */
package com.selmedor.platform.authority.dao;

import com.selmedor.platform.authority.domain.FuncSearch;
import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.authority.domain.RoleFuncRln;

import java.util.List;

public interface PrivilegeMapper {

	public Function queryFuncById(String funcId);

	public Function queryFuncByUser(FuncSearch funcSearch);

	public List<Function> queryFuncByUserId(String userId);

	public List<Function> queryFuncByRoleId(String roleId);

	public List<Function> queryMenuByUserId(String userId);

	public List<Function> queryMenuByRoleId(String roleId);

	public void delRoleFuncRlnByRoleId(String roleId);

	public void addRoleFuncRln(RoleFuncRln roleFuncRln);
}
