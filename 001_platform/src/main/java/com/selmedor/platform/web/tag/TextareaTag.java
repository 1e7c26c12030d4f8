/*
 * Writes a textarea named after the tag's property. Rows and cols default to 3 and 22. The common
 * attributes from AbstractTag are followed by an _input marker, and the initial value becomes the
 * element's body.
 */
package com.selmedor.platform.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class TextareaTag extends AbstractTag {

	private static final long serialVersionUID = -3539605489122637669L;

	private static final String DEFAULT_ROWS = "3";
	private static final String DEFAULT_COLS = "22";
	/**
	 * rows
	 */
	private String rows;
	/**
	 * cols
	 */
	private String cols;

	@Override
	public int doStartTag() throws JspException {

		JspWriter out = null;
		try {

			out = pageContext.getOut();

			// The defaults are written into the fields themselves, so they stay set on this
			// instance afterwards.
			if (this.isEmpty(rows)) {
				rows = DEFAULT_ROWS;
			}
			
			if (this.isEmpty(cols)) {
				cols = DEFAULT_COLS;
			}
			
			String commonAttrs = this.getCommonHtml();
			// Appends the _input marker after whatever attributes the base class produced.
			commonAttrs = new StringBuilder(String.valueOf(commonAttrs)).append(" _input ").toString();
			
			Object value = this.getInitValue();
			String html = new StringBuilder("<textarea rows=\"")
					.append(rows).append("\" cols=\"")
					.append(cols).append("\" name=\"")
					.append(property).append("\" ")
					.append(commonAttrs).append(">").toString();
			// An empty initial value leaves the textarea with no content between its tags.
			if (!isEmpty(value)) {
				html = new StringBuilder(html).append(value).toString();
			}
			html = new StringBuilder(html).append("</textarea>").toString();
			
			out.print(html);

		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doStartTag();
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

}
