/*
 * Answers login and permission checks and builds function trees for users and roles, all through
 * the PrivilegeMapper on the current thread's DBHelper session. Each tree method fetches a flat
 * Function list, returns null when it is null or empty, and otherwise passes it to
 * TreeFactory.builder. Both permit overloads share permit0 and differ only in whether a URL is
 * required.
 */
package com.selmedor.platform.authority.impl;

import com.selmedor.platform.authority.IAuthoriseController;
import com.selmedor.platform.authority.dao.FunctionMapper;
import com.selmedor.platform.authority.dao.PrivilegeMapper;
import com.selmedor.platform.authority.db.DBHelper;
import com.selmedor.platform.authority.domain.FuncSearch;
import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.authority.proxy.ServiceProxy;
import com.selmedor.platform.core.tree.ITree;
import com.selmedor.platform.core.tree.TreeFactory;

import java.util.List;

public class AuthoriseControllerImpl implements IAuthoriseController {
	@ServiceProxy
	public boolean needLogin(String funcId, String url) {
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		Function function = dao.queryFuncById(funcId);
		// The url argument is not read. Only a found function whose needLogin field is not exactly
		// "Y" gives false, so "N" or null gives false, while an unknown funcId gives true.
		if (function != null) {
			if (!"Y".equals(function.getNeedLogin())) {
				return false;
			}
		}
		return true;
	}

	@ServiceProxy
	public boolean permit(String userId, String funcId) {
		PrivilegeMapper privilegeDao = DBHelper.getMapper(PrivilegeMapper.class);
		FunctionMapper funcDao = DBHelper.getMapper(FunctionMapper.class);
		return this.permit0(userId, funcId, null, false,privilegeDao,funcDao);
	}

	@ServiceProxy
	public boolean permit(String userId, String funcId, String url) {
		PrivilegeMapper privilegeDao = DBHelper.getMapper(PrivilegeMapper.class);
		FunctionMapper funcDao = DBHelper.getMapper(FunctionMapper.class);
		return this.permit0(userId, funcId, url, true,privilegeDao,funcDao);
	}

	private boolean permit0(String userId, String funcId, String url,
			boolean checkUrl, PrivilegeMapper privilegeDao, FunctionMapper funcDao) {
		// When checkUrl is set, a null url denies access at once with no query. The two-argument
		// permit passes checkUrl false, so its null url goes into the search instead.
		if (checkUrl && url == null) {
			return false;
		}
		FuncSearch funcSearch = new FuncSearch();
		funcSearch.setUserId(userId);
		funcSearch.setFuncId(funcId);
		funcSearch.setUrl(url);
		// Access is granted when the query returns a Function for this user, function id and url;
		// no row means deny.
		if(privilegeDao.queryFuncByUser(funcSearch)==null){
			return false;
		}
		return true;
	}

	@ServiceProxy
	public ITree<Function> getUserMenuTree(String userId) {
		ITree<Function> tree = null;
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		List<Function> funcList = dao.queryMenuByUserId(userId);
		// An empty result is returned as null, not as an empty tree, so callers must check for
		// null.
		if (funcList == null || funcList.isEmpty()) {
			return null;
		}
		tree = TreeFactory.builder(funcList);
		return tree;
	}

	@ServiceProxy
	public ITree<Function> getRoleMenuTree(String roleId) {
		ITree<Function> tree = null;
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		List<Function> funcList = dao.queryMenuByRoleId(roleId);
		if (funcList == null || funcList.isEmpty()) {
			return null;
		}
		tree = TreeFactory.builder(funcList);
		return tree;
	}

	@ServiceProxy
	public ITree<Function> getRoleFuncTree(String roleId) {
		ITree<Function> tree = null;
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		List<Function> funcList = dao.queryFuncByRoleId(roleId);
		if (funcList == null || funcList.isEmpty()) {
			return null;
		}
		tree = TreeFactory.builder(funcList);
		return tree;
	}

	@ServiceProxy
	public ITree<Function> getUserFuncTree(String userId) {
		ITree<Function> tree = null;
		PrivilegeMapper dao = DBHelper.getMapper(PrivilegeMapper.class);
		List<Function> funcList = dao.queryFuncByUserId(userId);
		if (funcList == null || funcList.isEmpty()) {
			return null;
		}
		tree = TreeFactory.builder(funcList);
		return tree;
	}
}
