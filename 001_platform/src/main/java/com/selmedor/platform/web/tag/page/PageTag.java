/*
 * JSP tag that writes pagination HTML from a renderer it creates on each render. The renderer
 * class comes from the implClass attribute and defaults to DefaultPageRenderrer. The optional
 * pageKey is passed to the renderer before render is called.
 */
package com.selmedor.platform.web.tag.page;

import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class PageTag extends TagSupport {

	private static final long serialVersionUID = -5947600396198186155L;

	private static final String DEFAULT_RENDER_CLASS = "com.selmedor.platform.web.tag.page.impl.DefaultPageRenderrer";

	private String implClass = null;
	
	private String pageKey = null;
	
	public int doStartTag() throws JspException {
		JspWriter out = null;
		try {
			out = this.pageContext.getOut();
			out.print(this.render());
		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doStartTag();
	}

	private String render() {
		PageRenderrer pageRenderrer = null;
		if (Tool.CHECK.isEmpty(this.implClass)) {
			// Writes the default back into the field, so a later getImplClass on this tag instance
			// returns it rather than null.
			this.implClass = DEFAULT_RENDER_CLASS;
		}
		
		try {
			// The class needs a public no-argument constructor. Any failure to load, create or
			// cast it is logged and rethrown unchecked, and doStartTag then wraps it in a
			// JspException.
			pageRenderrer = (PageRenderrer) Class.forName(implClass).newInstance();
			if (!Tool.CHECK.isEmpty(this.pageKey)) {
				pageRenderrer.setPageKey(this.pageKey);
			}
		} catch (Exception e) {
			CommonLogger.error("Initial pageRenderrer failed.", e);
			throw new RuntimeException(e);
		}

		return pageRenderrer.render();
	}

	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	public String getPageKey() {
		return pageKey;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

}
