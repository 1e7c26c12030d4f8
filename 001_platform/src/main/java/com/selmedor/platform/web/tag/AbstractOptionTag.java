/*
 * JSP tag base class that prints an option element: doStartTag writes the opening tag with its
 * value and, if the subclass's isSelected returns true, a selected attribute. The tag body is then
 * included as the visible text, and doEndTag closes the element.
 */
package com.selmedor.platform.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 下拉选项Tag的基类：输出option，标签体为显示文本，由子类判断是否选中
 */
public abstract class AbstractOptionTag extends TagSupport {

	private static final long serialVersionUID = -6092347916617813592L;

	private String value;

	protected abstract boolean isSelected();

	@Override
	public int doStartTag() throws JspException {
		try {
			// A null value prints as the literal text null.
			StringBuilder sb = new StringBuilder("<option value=\"").append(value).append("\"");
			if (isSelected()) {
				sb.append(" selected=\"selected\"");
			}
			pageContext.getOut().print(sb.append(">").toString());
		} catch (Exception e) {
			throw new JspException(e);
		}
		// The JSP evaluates the body between the start and end tags, and that output becomes the
		// option's label.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().print("</option>");
		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doEndTag();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
