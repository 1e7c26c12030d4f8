package com.selmedor.platform.core.validate.validate;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.validate.error.IError;

/**
 * 验证接口
 *
 */
public interface IValidate {
	/**
	 * AbstractValidate returns null on a pass and a ValidateError on a failure.
	 */
	IError doValidate(IData data);
}
