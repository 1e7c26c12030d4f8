/*
 * Range check on a Comparable parsed from the trimmed value by getValue. Either bound may be null
 * and is then skipped, and each bound is inclusive unless its flag is cleared.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

/**
 * 范围验证
 *
 * @param <E>
 */
abstract public class AbstractScopeValidate<E extends Comparable<E>> extends AbstractSingleValidate {
	// 最大值
	private E maxValue;
	// 最小值
	private E minValue;
	// 允许最大值验证允许相等
	private boolean equalMaxValue = true;
	// 允许最小值验证允许相等
	private boolean equalMinValue = true;

	protected abstract E getValue(String value);

	@Override
	protected boolean doSimpleValidate(String value) {
		E val;
		try {
			// Only NumberFormatException is caught here; other exceptions reach
			// AbstractValidate.doValidate, which also counts them as a failure.
			val = this.getValue(value);
		} catch (NumberFormatException e) {
			return false;
		}
		boolean rs = true;

		// Bounds are read through getters, so subclasses that override them, like RateValidate,
		// take effect here.
		E maxValue = this.getMaxValue();
		if (maxValue != null && rs) {
			if (this.isEqualMaxValue()) {
				// Example: max 10 inclusive accepts 10, while exclusive rejects it because
				// compareTo returns 0.
				rs = maxValue.compareTo(val) >= 0;
			} else {
				rs = maxValue.compareTo(val) > 0;
			}
		}

		E minValue = this.getMinValue();
		// The minimum is checked only when the maximum check passed.
		if (minValue != null && rs) {
			if (this.isEqualMinValue()) {
				rs = minValue.compareTo(val) <= 0;
			} else {
				rs = minValue.compareTo(val) < 0;
			}
		}

		return rs;
	}

	public E getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(E maxValue) {
		this.maxValue = maxValue;
	}

	public E getMinValue() {
		return minValue;
	}

	public void setMinValue(E minValue) {
		this.minValue = minValue;
	}

	public boolean isEqualMaxValue() {
		return equalMaxValue;
	}

	public void setEqualMaxValue(boolean equalMaxValue) {
		this.equalMaxValue = equalMaxValue;
	}

	public boolean isEqualMinValue() {
		return equalMinValue;
	}

	public void setEqualMinValue(boolean equalMinValue) {
		this.equalMinValue = equalMinValue;
	}
}
