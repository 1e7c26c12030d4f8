/*
 * Parses the trimmed value as a base-10 Integer. Non-numeric or out-of-range text throws
 * NumberFormatException, which the scope check treats as failure.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

/**
 * 整数验证类
 *
 */
public class IntegerValidate extends AbstractScopeValidate<Integer> {
	// 数字的格式
	private String format;

	@Override
	protected Integer getValue(String value) {
		String format = this.getFormat();
		if (format == null || "".equals(format)) {
			return new Integer(value);
		}

		return new Integer(value);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
