/*
 * Runs the empty check first, then lets blank values pass and hands other values, trimmed, to
 * doSimpleValidate(String).
 */
package com.selmedor.platform.core.validate.validate.impl.single;

import com.selmedor.platform.core.baseinterface.IData;

/**
 * 单值验证
 *
 */
abstract public class AbstractSingleValidate extends AllowEmptyValidate {
	@Override
	public boolean doSimpleValidate(IData data) {
		if (super.doSimpleValidate(data)) {
			String property = this.getProperty();
			String value = data.getString(property);
			// Blank values pass here because super already rejected them when allowEmpty is false.
			if (value == null || "".equals(value.trim())) {
				return true;
			}
			if (!this.doSimpleValidate(value.trim())) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	protected abstract boolean doSimpleValidate(String value);
}
