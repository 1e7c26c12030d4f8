/*
 * Holds a static entry point that takes a reflected method and an IData and returns a list of
 * IError results.
 */
package com.selmedor.platform.core.validate;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.validate.error.IError;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 验证工具类
 *
 */
public class Validate {
	public static List<IError> validateByMethodAnno(Method method, IData data) {
		return null;
	}
}
