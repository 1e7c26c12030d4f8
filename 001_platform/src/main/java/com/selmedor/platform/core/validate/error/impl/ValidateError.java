/*
 * Mutable IError filled through setters, whose validity is derived from the error level alone and
 * not from the message or property.
 */
package com.selmedor.platform.core.validate.error.impl;

import com.selmedor.platform.core.validate.error.ErrorLevel;
import com.selmedor.platform.core.validate.error.IError;

/**
 * 默认的错误信息
 *
 */
public class ValidateError implements IError {
	/**
	 * Fixed serialization id; changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 8048668792673306920L;
	// 错误级别
	private ErrorLevel errorLevel;
	// 属性名
	private String propertyName;
	// 错误信息
	private String message;
	// 控件详情
	private String view;

	@Override
	public boolean isValid() {
		// A null level counts as valid, so an error whose level was never set reports isValid
		// true; only ERROR makes it invalid.
		if (errorLevel == null || ErrorLevel.SUCCESS.equals(errorLevel)) {
			return true;
		}
		return false;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public ErrorLevel getErrorLevel() {
		return errorLevel;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setErrorLevel(ErrorLevel errorLevel) {
		this.errorLevel = errorLevel;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
