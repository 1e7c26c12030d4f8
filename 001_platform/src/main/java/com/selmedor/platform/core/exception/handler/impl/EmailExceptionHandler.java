package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.PlatformException;

/**
 * Email异常处理器。<br>
 */
public class EmailExceptionHandler extends AbstractNoReturnExceptionHandler {

	@Override
	public void doHandler(PlatformException e) {
	}

}
