/*
 * Handler whose result is the exception text that Throw.getExceptionMessage builds, returned to
 * the caller rather than written anywhere.
 */
package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.Throw;

/**
 * 把异常的细节转化为String（包含堆栈信息）并输出。
 */
public class DetailExceptionHandler extends AbstractExceptionHandler {

	@Override
	public Object handler(PlatformException e) {
		return Throw.getExceptionMessage(e);
	}

}
