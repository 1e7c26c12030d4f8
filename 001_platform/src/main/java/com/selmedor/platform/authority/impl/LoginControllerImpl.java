/*
 * Tracks logged-in clients in one HashMap stored in the application cache, mapping each client key
 * to its session object. Every public method is synchronized and reaches the map through
 * getLoginMap, which creates and caches it on first use.
 */
package com.selmedor.platform.authority.impl;

import com.selmedor.platform.authority.ILoginController;
import com.selmedor.platform.authority.domain.LoginObject;
import com.selmedor.platform.core.util.Tool;

import java.util.HashMap;
import java.util.Map;

public class LoginControllerImpl implements ILoginController {
	public static final String LOGIN_MAP = LoginControllerImpl.class.getName()+"LOGIN_MAP";

	@SuppressWarnings("unchecked")
	private synchronized Map<Object, Object> getLoginMap() {
		HashMap<Object, Object> loginMap = (HashMap<Object, Object>) Tool.CACHE.getAppCache(LOGIN_MAP);
		if (loginMap == null) {
			loginMap = new HashMap<Object, Object>();
			Tool.CACHE.setAppCache(LOGIN_MAP, loginMap);
		}
		return loginMap;
	}

	public synchronized boolean isLogin(LoginObject lo) {
		if (lo == null) {
			return false;
		}
		Object key = lo.getKey();
		if (key != null) {
			Map<Object, Object> loginMap = this.getLoginMap();
			Object session = loginMap.get(key);
			// A key counts as logged in only for the session that logged it in; a different or
			// null session gives false.
			return lo.getSession() != null && lo.getSession().equals(session);
		}
		return false;
	}

	public synchronized boolean isLogin(String key) {
		if(this.getLoginMap().get(key)!=null){
			return true;
		}
		return false;
	}

	public synchronized LoginObject login(LoginObject lo) {
		// Logging in again with the same key replaces the stored session.
		this.getLoginMap().put(lo.getKey(), lo.getSession());
		return lo;
	}

	public synchronized void logout(LoginObject lo) {
		Object key = lo.getKey();
		// The key is cleared even if the entry stays; the entry is removed only when the stored
		// session equals this one, so an older session cannot log out a newer one.
		lo.setKey(null);
		Object session = this.getLoginMap().get(key);
		if (lo.getSession() != null && lo.getSession().equals(session)) {
			this.getLoginMap().remove(key);
		}
	}

	public synchronized void logout(String key) {
		this.getLoginMap().remove(key);
	}
}
