/*
 * Forwards each log entry to the SLF4J logger carried by the entry, at the matching level, passing
 * the exception along; a level outside the four cases is dropped.
 */
package com.selmedor.platform.core.logger.impl;

import com.selmedor.platform.core.logger.ILogTermination;
import com.selmedor.platform.core.logger.LogLevel;
import com.selmedor.platform.core.stack.IStack;

import org.slf4j.Logger;

public class LogTerminationProxy implements ILogTermination {
	
	@Override
	public void write(LogLevel level, IStack logBean) {
		Logger logger = logBean.getLogger();
		String message = logBean.getMessage();
		Throwable e = logBean.getException();
		switch (level) {
		case DEBUG:
			logger.debug(message, e);
			break;
		case INFO:
			logger.info(message, e);
			break;
		case WARN:
			logger.warn(message, e);
			break;
		case ERROR:
			logger.error(message, e);
			break;
		}
	}
}
