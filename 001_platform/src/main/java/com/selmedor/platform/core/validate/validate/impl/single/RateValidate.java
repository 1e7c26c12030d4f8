/*
 * Fixes the bounds to 0 and 1 inclusive by overriding the getters, so the inherited bound setters
 * do not affect the check.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

/**
 * 比率验证, 取值范围为0到1
 *
 */
public class RateValidate extends NumberValidate {
	public Double getMaxValue() {
		return new Double(1);
	}

	public boolean isEqualMaxValue() {
		return true;
	}

	public Double getMinValue() {
		return new Double(0);
	}

	public boolean isEqualMinValue() {
		return true;
	}
}
