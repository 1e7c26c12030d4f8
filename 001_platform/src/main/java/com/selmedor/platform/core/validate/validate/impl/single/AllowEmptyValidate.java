/*
 * Fails when the named property's string value is null or whitespace-only and allowEmpty is false,
 * and passes otherwise. Its property also becomes the property name on errors that
 * AbstractValidate builds.
 */
package com.selmedor.platform.core.validate.validate.impl.single;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.validate.validate.impl.AbstractValidate;

/**
 * 是否允许为空的验证
 *
 */
public class AllowEmptyValidate extends AbstractValidate {
	/**
	 * Defaults to true, so an instance left unconfigured accepts any value.
	 */
	private boolean allowEmpty = true;
	// 属性名
	private String property;

	@Override
	protected boolean doSimpleValidate(IData data) {
		String property = this.getProperty();
		String value = data.getString(property);
		if (!allowEmpty && (value == null || "".equals(value.trim()))) {
			return false;
		}

		return true;
	}

	public boolean isAllowEmpty() {
		return allowEmpty;
	}

	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
