/*
 * Lazily created shared instance that holds one Jackson ObjectMapper for the whole program.
 */
package com.selmedor.platform.core.util.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 */
public class JSONUtils {

	private JSONUtils() {
	}

	private static JSONUtils json = null;

	public static JSONUtils getSingleInstance() {
		if (json == null) {
			synchronized (JSONUtils.class) {
				if (json == null) {
					json = new JSONUtils();
				}
			}
		}
		return json;
	}

	/**
	 * Built once with the instance, so any configuration a caller applies to it affects every
	 * other caller.
	 */
	private final ObjectMapper globalMapper = new ObjectMapper();

	/**
	 * 全局共用的ObjectMapper
	 */
	public ObjectMapper getGlobalMapper() {
		return globalMapper;
	}
}
