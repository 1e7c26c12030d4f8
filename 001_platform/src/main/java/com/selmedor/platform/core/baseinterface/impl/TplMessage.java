/*
 * Renders a message from an i18n template, optionally filling it with values read by OGNL from an
 * execution object. It falls back to the raw template text when the lookup fails or returns null.
 */
package com.selmedor.platform.core.baseinterface.impl;

import com.selmedor.platform.core.baseinterface.IMessage;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

public class TplMessage implements IMessage {

	private String tpl; // 错误信息模板字符串

	// 错误信息模板参数字符串,多个参数使用","分隔,不设置则不带参数进行格式化
	private String tplParams;

	public String getMessage(Object execution) {
		return getMessage(null, execution);
	}

	public String getMessage(Map<String, Object> ognlContext, Object execution) {
		// A null template fails here with the given message before any lookup.
		String tpl = Throw.throwIfNull(getTpl(), "the message template is null");
		String tplParams = getTplParams();
		String rs = null;
		if (tplParams == null) {
			try {
				rs = Tool.i18n.getMessage(tpl);
			} catch (Exception e) {
			}
		} else {
			// Each comma-separated entry is an OGNL expression on execution, e.g. "a,b" yields two
			// parameters; entries are not trimmed.
			Object[] params = Tool.BEAN.getOgnlValue(execution, tplParams.split(","), ognlContext);
			try {
				rs = Tool.i18n.getMessage(tpl, params);
			} catch (Exception e) {
			}
		}
		// Any exception from the lookup leaves rs null, so the template string itself is returned.
		return rs == null ? tpl : rs;
	}

	public String getTpl() {
		return tpl;
	}

	public void setTpl(String tpl) {
		this.tpl = tpl;
	}

	public String getTplParams() {
		return tplParams;
	}

	public void setTplParams(String tplParams) {
		this.tplParams = tplParams;
	}

}
