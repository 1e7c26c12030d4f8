/*
 * Base class for form element tags: property names the element, getInitValue takes its starting
 * value from a request parameter or else a scoped attribute of the same name, and getCommonHtml
 * adds an id attribute when one is set.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 表单元素Tag的基类：property为元素名，初始值取同名的请求参数或页面属性
 */
public abstract class AbstractTag extends TagSupport {

	private static final long serialVersionUID = 2284915634127738094L;

	/**
	 * 元素名
	 */
	protected String property;

	protected boolean isEmpty(Object value) {
		return Tool.CHECK.isEmpty(value);
	}

	/**
	 * 公共的HTML属性：设置了id时输出id属性
	 */
	protected String getCommonHtml() {
		// An unset or empty id gives an empty string, so no bare id attribute is printed.
		if (isEmpty(getId())) {
			return "";
		}
		return new StringBuilder("id=\"").append(getId()).append("\"").toString();
	}

	/**
	 * 初始值：同名请求参数，没有时为同名的页面（request、session、application）属性
	 */
	protected Object getInitValue() {
		if (isEmpty(property)) {
			return null;
		}
		// A request parameter wins even when it is empty, because only null falls through to the
		// attribute lookup.
		Object value = pageContext.getRequest().getParameter(property);
		if (value == null) {
			// findAttribute searches the page, request, session and application scopes in that
			// order and returns the first match.
			value = pageContext.findAttribute(property);
		}
		return value;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
