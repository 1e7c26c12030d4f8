/*
 * Wraps two ICache stores in a singleton: a ThreadCache built when the class loads and an AppCache
 * fetched lazily. Thread-cache methods delegate directly. Each app-cache method first calls
 * checkAppCache and does nothing, or returns null, when no AppCache instance is available.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.cache.ICache;
import com.selmedor.platform.core.cache.impl.AppCache;
import com.selmedor.platform.core.cache.impl.ThreadCache;

/**
 * 缓存工具类
 */
public class CacheUtils {

	/**
	 * 避免外部实例化
	 */
	private CacheUtils() {
	}

	/**
	 * 单例
	 */
	private static boolean hasInit = false;
	private static CacheUtils cache = null;
	private final static ICache threadCache = new ThreadCache();

	/**
	 * Filled on the first app-cache call by checkAppCache, not at class load.
	 */
	private static ICache appCache; // 之所以不设置此参数的final，是为了避免不必要的初始化

	/**
	 * 获取单一的
	 * 
	 * @return
	 */
	public static CacheUtils getSingleInstance() {
		if (cache == null) {
			synchronized (CacheUtils.class) {
				if (cache == null) {
					cache = new CacheUtils();
				}
			}
		}
		return cache;
	}

	// -----------------------------------------------------------------------线程缓存----------------------------------------------------------------------------

	public Object getThreadCache(String key) {
		return threadCache.getAttr(key);
	}

	public void setThreadCache(String key, Object value) {
		threadCache.setAttr(key, value);
	}

	public void removeThreadCache(String key) {
		threadCache.removeAttr(key);
	}

	/**
	 * Clears every entry from the thread cache, unlike the keyed overload above.
	 */
	public void removeThreadCache() {
		threadCache.removeAll();
	}

	// -----------------------------------------------------------------------应用缓存----------------------------------------------------------------------------

	public Object getAppCache(String key) {
		if (checkAppCache()) {
			return appCache.getAttr(key);
		}
		return null;
	}

	public void setAppCache(String key, Object value) {
		if (checkAppCache()) {
			appCache.setAttr(key, value);
		}
	}

	public void removeAppCache(String key) {
		if (checkAppCache()) {
			appCache.removeAttr(key);
		}
	}

	// -----------------------------------------------------------------------私有方法------------------------------------------------------------------------------

	private boolean checkAppCache() {
		// The lookup happens only once. hasInit becomes true even when AppCache.getInstance()
		// returns null, and a null result then turns every later app-cache call into a no-op.
		if (!hasInit) {
			appCache = AppCache.getInstance();
			hasInit = true;
		}
		if (appCache != null) {
			return true;
		}
		return false;
	}

}
