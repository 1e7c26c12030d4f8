/*
 * Two validation levels with a case-insensitive lookup by name.
 */
package com.selmedor.platform.core.validate.error;

/**
 * 错误级别
 *
 */
public enum ErrorLevel {
	ERROR, SUCCESS;

	public static ErrorLevel instance(String errorLevel) {
		for (ErrorLevel level : ErrorLevel.values()) {
			if (level.name().equalsIgnoreCase(errorLevel)) {
				return level;
			}
		}

		// Null, empty or unmatched names fall back to SUCCESS, e.g. "error" gives ERROR but "warn"
		// gives SUCCESS.
		return SUCCESS;
	}
}
