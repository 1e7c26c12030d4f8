/*
 * Renders the return links stored under the WebUtils RETURN_LINK request attribute as HTML from a
 * JSP tag. Each link becomes either a button input or a list-item anchor, and each submits its URL
 * through the page's $jc.submit function. An optional comma-separated ids attribute limits output
 * to links with matching ids. Extra markup from the base tag's getCommonHtml is appended to every
 * element.
 */
package com.selmedor.platform.web.tag.link;

import com.selmedor.platform.web.tag.AbstractTag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Link标签
 * 
 */
public class LinkTag extends AbstractTag {

	private static final long serialVersionUID = 8150237386260219530L;

	private String type;
	
	private String ids;
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = null;
		try {
			out = this.pageContext.getOut();
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			@SuppressWarnings("unchecked")
			List<Link> link = (List<Link>) request.getAttribute("com.selmedor.platform.web.WebUtils.RETURN_LINK");
			
			// Stays null when no ids attribute was set, which means every link is rendered. Values
			// are kept exactly as split, so "a, b" yields " b", which will not match id "b".
			List<String> ids = null;
			if (this.ids != null) {
				ids = new ArrayList<String>();
				for (String id: this.ids.split(",")) {
					ids.add(id);
				}
			}
			
			String commonHtml = this.getCommonHtml();
			if (link != null && !link.isEmpty()) {
				for (Link linkItem: link) {
					if (ids != null && !ids.contains(linkItem.getId())) {
						continue;
					}

					// Any type other than button, including none, falls through to the list-item
					// form.
					if ("button".equalsIgnoreCase(this.type)) {
						out.println(new StringBuilder("<input type=\"button\" class=\"button\" title=\"").append(linkItem.getTitle()).append("\" onclick=\"$jc.submit('")
								.append(linkItem.getUrl()).append("')\" value=\"").append(linkItem.getName()).append("\" ").append(commonHtml).append(">").toString());
					} else {
						out.println(new StringBuilder("<li><a href=\"#\" title=\"").append(linkItem.getTitle()).append("\" onclick=\"$jc.submit('").append(linkItem.getUrl())
								.append("')\" ").append(commonHtml).append(">").append(linkItem.getName()).append("</a></li>").toString());
					}
				}
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doStartTag();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
