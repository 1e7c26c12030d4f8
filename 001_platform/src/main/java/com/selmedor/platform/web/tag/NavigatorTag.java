/*
 * Writes a breadcrumb trail from the session's VISIT_MENU_LIST, but only when the request carries
 * a VISIT_FUNC_ID parameter; otherwise it writes nothing. Each function appears as a link to its
 * URL, carrying its id as VISIT_FUNC_ID, or as plain text when it has no URL. When the parameter
 * is present but the list is missing or empty, only an empty div is written.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class NavigatorTag extends TagSupport {
	private static final long serialVersionUID = -7606734055571398286L;

	private String className;

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = null;
		try {
			out = pageContext.getOut();
			out.print(render());
		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doStartTag();
	}

	@SuppressWarnings("unchecked")
	private String render() {
		StringBuffer sb = new StringBuffer();
		// 只有被访问的功能非空才有菜单数据
		String funcId = WebUtils.getParameter("VISIT_FUNC_ID");
		if (!Tool.CHECK.isEmpty(funcId)) {
			sb.append("<div");
			if (!Tool.CHECK.isEmpty(className)) {
				sb.append(" class=\"").append(className).append("\"");
			}
			sb.append(">");
			// 只有菜单数据非空才显示
			List<Function> menuList = (List<Function>) WebUtils.getSessionAttr("VISIT_MENU_LIST");
			if (menuList != null && menuList.size() > 0) {
				sb.append("<span class=\"navigator-label\">").append(
						Tool.i18n.getMessage("com.selmedor.platform.web.messages",
								"navigator.label", new Object[0])).append("</span>");
				// 从集合尾遍历集合
				for (int i = menuList.size() - 1; i >= 0; i--) {
					Function f = menuList.get(i);
					String url = f.getUrl();
					// A function with an empty URL is shown as disabled text instead of a link.
					if (Tool.CHECK.isEmpty(url)) {
						sb.append("<span class=\"navigator-link-disabled\">")
								.append(f.getFuncName()).append("</span>");
					} else {
						sb.append("<span class=\"navigator-link\"><a href=\"")
								.append(WebUtils.getRoot()).append(f.getUrl())
								.append("?").append(
										"VISIT_FUNC_ID")
								.append("=").append(f.getFuncId())
								.append("\">").append(f.getFuncName())
								.append("</a></span>");
					}
					// A separator follows every item except the one at index 0, which is rendered
					// last.
					if (i > 0) {
						sb
								.append("<span class=\"navigator-separator\">&gt;&gt;</span>");
					}
				}
			}
			sb.append("</div>");
		}
		return sb.toString();
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
