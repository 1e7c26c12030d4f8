package com.selmedor.platform.authority;

import java.util.List;

/**
 * 权限赋值器，负责给用户分配具体的访问权限<br>
 * 角色包含用户，权限包含资源<br>
 * 一个角色包含多个资源<br>
 * 一个资源属于多个角色<br>
 */
public interface IPrivilegeAuthorizer {
	/**
	 * <p>为指定角色(roleId)赋权(覆盖原有权限)<p>
	 * @param roleId 角色编码
	 * @param funcIdList 指定模块列表
	 */
	public void setPrivilege(String roleId,List<String> funcIdList);
}
