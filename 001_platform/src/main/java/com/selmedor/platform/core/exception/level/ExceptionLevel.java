/*
 * Levels from INFO up to FATAL, in rising order of severity.
 */
package com.selmedor.platform.core.exception.level;

import com.selmedor.platform.core.baseinterface.IName;

/**
 * 异常级别。
 */
public enum ExceptionLevel implements IName {
	/** 信息：此异常不需要处理 */
	INFO,
	/** 一般异常 */
	EXCEPTION,
	/** 错误 */
	ERROR,
	/** 致命的错误 */
	FATAL;

	public String getName() {
		return this.name();
	}

	/**
	 * 提供对象实例
	 * 
	 * @param name
	 *            异常级别名
	 * @return 匹配的异常级别，无匹配时为INFO
	 */
	public static ExceptionLevel instance(String name) {
		// "error" matches ERROR whatever its case; null or an unknown name like "warn" falls
		// through to INFO.
		for (ExceptionLevel el : values()) {
			if (el.name().equalsIgnoreCase(name)) {
				return el;
			}
		}
		return INFO;
	}

	public String getDescription() {
		return new StringBuilder("Exception-Level:").append(getName()).toString();
	}
}
