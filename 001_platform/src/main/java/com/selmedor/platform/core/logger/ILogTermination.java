/*
 * Contract for an output that receives each built log entry with its level.
 */
package com.selmedor.platform.core.logger;

import com.selmedor.platform.core.stack.IStack;

/**
 * 日志对象持久化方式
 */
public interface ILogTermination {
	public void write(LogLevel level, IStack stack);
}
