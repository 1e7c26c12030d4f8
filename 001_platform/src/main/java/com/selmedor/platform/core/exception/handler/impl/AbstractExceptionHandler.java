/*
 * Base for exception handlers that supplies the enabled and ignoreSelfError flags as bean
 * properties. Both start true, so a handler is active and ignores its own errors unless it is
 * configured otherwise.
 */
package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.handler.IExceptionHandler;

/**
 * 异常处理器的抽象类：是否启用、是否忽略处理器自身的异常，以Bean属性配置。
 */
public abstract class AbstractExceptionHandler implements IExceptionHandler {

	private boolean enabled = true;

	private boolean ignoreSelfError = true;

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isIgnoreSelfError() {
		return ignoreSelfError;
	}

	public void setIgnoreSelfError(boolean ignoreSelfError) {
		this.ignoreSelfError = ignoreSelfError;
	}

}
