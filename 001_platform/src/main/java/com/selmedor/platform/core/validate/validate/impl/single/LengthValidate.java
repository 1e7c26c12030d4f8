/*
 * Range check on the character count of the trimmed value.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

/**
 * 长度范围验证
 *
 */
public class LengthValidate extends AbstractScopeValidate<Integer> {
	@Override
	protected Integer getValue(String value) {
		return value.length();
	}

	public void setMinValue(Integer minValue) {
		// Negative minimums are clamped to 0, e.g. -3 becomes 0.
		super.setMinValue(Math.max(0, minValue));
	}
}
