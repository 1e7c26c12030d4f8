/*
 * Base for handlers that work only by side effect: handler runs doHandler, then always returns
 * null.
 */
package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.PlatformException;

/**
 * 默认无Web输出的异常处理器。
 */
public abstract class AbstractNoReturnExceptionHandler extends AbstractExceptionHandler {

	@Override
	public Object handler(PlatformException e) {
		doHandler(e);
		return null;
	}

	public abstract void doHandler(PlatformException e);

}
