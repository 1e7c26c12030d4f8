/*
 * Base validator that stores itself in the data, checks an optional OGNL condition, then runs the
 * subclass check. Any exception from doSimpleValidate counts as a failure. On failure it builds a
 * ValidateError carrying the level (ERROR by default), the view and a message that TplMessage
 * renders from the data. On success, or when the condition does not hold, it returns null.
 */
package com.selmedor.platform.core.validate.validate.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.baseinterface.impl.TplMessage;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.validate.error.ErrorLevel;
import com.selmedor.platform.core.validate.error.IError;
import com.selmedor.platform.core.validate.error.impl.ValidateError;
import com.selmedor.platform.core.validate.validate.IValidate;
import com.selmedor.platform.core.validate.validate.impl.single.AllowEmptyValidate;

/**
 * 验证的抽象类, 继承此类的验证类型的错误信息由TplMessage设置
 *
 */
abstract public class AbstractValidate extends TplMessage implements IValidate {
	// 验证对象属性在数据模型中的存储key
	private final static String validatePropertyName = "vd";
	// 验证的控件key值
	private String view;
	// 错误级别
	private String level;
	// 验证的条件, 如果不满足验证条件则不进行验证
	// 条件中可以使用数据模型中的值, 使用OGNL表达式
	private String condition;

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public IError doValidate(IData data) {
		// Stores this validator in the data under the key vd before the condition is evaluated and
		// the message is built.
		data.append(validatePropertyName, this);
		boolean valid = true;

		if (match(data)) {
			try {
				// Set to false first so an exception thrown by doSimpleValidate is swallowed and
				// reported as a failed check instead of leaving valid true.
				valid = false;
				valid = this.doSimpleValidate(data);
			} catch (Exception e) {
			}
		}

		if (!valid) {
			ValidateError error = new ValidateError();
			// An empty or unknown level maps to SUCCESS and is promoted to ERROR, so a failure
			// always yields an invalid error; e.g. level "" gives ERROR.
			ErrorLevel errorLevel = ErrorLevel.instance(this.getLevel());
			if (ErrorLevel.SUCCESS.equals(errorLevel)) {
				errorLevel = ErrorLevel.ERROR;
			}
			// Only AllowEmptyValidate and its subclasses supply a property name; errors from other
			// validators leave it null.
			if (this instanceof AllowEmptyValidate) {
				error.setPropertyName(((AllowEmptyValidate) this).getProperty());
			}
			error.setErrorLevel(errorLevel);
			error.setView(this.getView());
			error.setMessage(this.getMessage(data.getData()));

			return error;
		}

		// Null means the check passed or was skipped, so callers must handle null rather than
		// expect a valid IError.
		return null;
	}

	protected abstract boolean doSimpleValidate(IData data);

	/**
	 * 判断是否满足验证条件
	 */
	private boolean match(IData data) {
		boolean match = true;

		// A null or empty condition means always validate; otherwise the OGNL result is read as a
		// boolean from data.getData().
		if (condition != null && !"".equals(condition)) {
			try {
				match = Tool.BEAN.getOgnlValue(data.getData(), condition, boolean.class);
			} catch (Exception e) {
				// Evaluation failures are handed to Throw.throwException with the expression text;
				// if that call returns, match stays true.
				Throw.throwException("解析条件表达式 " + condition + " 并判断其是否成立时出现异常", e);
			}
		}

		return match;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
