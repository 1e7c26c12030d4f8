/*
 * Lazily creates one shared instance that answers emptiness checks through Commons Lang
 * ObjectUtils, reached only through getSingleInstance.
 */
package com.selmedor.platform.core.util.impl;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 校验工具类
 */
public class CheckUtils {

	private CheckUtils() {
	}

	private static CheckUtils check = null;

	/**
	 * The second null check runs while holding the class lock, so a caller that waited on the lock
	 * does not build a second instance.
	 */
	public static CheckUtils getSingleInstance() {
		if (check == null) {
			synchronized (CheckUtils.class) {
				if (check == null) {
					check = new CheckUtils();
				}
			}
		}
		return check;
	}

	/**
	 * 是否为空：null、空字符串、空数组、空集合或空Map
	 */
	public boolean isEmpty(Object obj) {
		return ObjectUtils.isEmpty(obj);
	}
}
