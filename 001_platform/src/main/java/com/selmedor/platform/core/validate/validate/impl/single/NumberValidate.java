/*
 * Parses the trimmed value with Double's string constructor, so forms like "1e3" parse. Text that
 * is not a number throws NumberFormatException and fails.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

/**
 * 数字验证类
 *
 */
public class NumberValidate extends AbstractScopeValidate<Double> {
	// 数字的格式
	private String format;

	@Override
	protected Double getValue(String value) {
		String format = this.getFormat();
		if (format == null || "".equals(format)) {
			return new Double(value);
		}

		return new Double(value);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
