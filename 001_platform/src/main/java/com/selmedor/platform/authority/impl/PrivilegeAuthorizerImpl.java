/*
 * Replaces a role's function grants in one BATCH-type call: all existing links for the role are
 * deleted, then one link is added for each id in the list.
 */
package com.selmedor.platform.authority.impl;

import com.selmedor.platform.authority.IPrivilegeAuthorizer;
import com.selmedor.platform.authority.dao.PrivilegeMapper;
import com.selmedor.platform.authority.db.DBHelper;
import com.selmedor.platform.authority.domain.RoleFuncRln;
import com.selmedor.platform.authority.proxy.ServiceProxy;

import java.util.List;

public class PrivilegeAuthorizerImpl implements IPrivilegeAuthorizer {

	@ServiceProxy(sessionType=ServiceProxy.SessionType.BATCH)
	public void setPrivilege(String roleId,List<String> list) {
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		dao.delRoleFuncRlnByRoleId(roleId);
		RoleFuncRln roleFuncRln = new RoleFuncRln();
		roleFuncRln.setRoleId(roleId);
		for(String id:list){
			// One RoleFuncRln is reused, with only funcId changed before each insert; an empty
			// list leaves the role with no links.
			roleFuncRln.setFuncId(id);
			dao.addRoleFuncRln(roleFuncRln);
		}
	}
}
