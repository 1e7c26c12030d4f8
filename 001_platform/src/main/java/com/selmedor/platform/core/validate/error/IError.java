/*
 * Serializable read-only view of one validation result: validity, property, view, level and
 * message.
 */
package com.selmedor.platform.core.validate.error;

import java.io.Serializable;

/**
 * 错误提示信息
 *
 */
public interface IError extends Serializable {
	boolean isValid();

	String getPropertyName();

	String getView();

	ErrorLevel getErrorLevel();

	String getMessage();
}
