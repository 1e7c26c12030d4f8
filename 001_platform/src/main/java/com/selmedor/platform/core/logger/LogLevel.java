/*
 * The four severities that CommonLogger passes to each termination's write.
 */
package com.selmedor.platform.core.logger;

/** 日志级别的枚举类 */
public enum LogLevel {
	DEBUG, INFO, WARN, ERROR;
}
