/*
 * Renders one small HTML form per return link that ReturnLinkUtils reports as shown, each posting
 * the link bean's stored parameters back to the bean's URI under the web root. doStartTag prints
 * what render() builds. The type attribute chooses between a script-driven anchor and a plain
 * submit button.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.returnlink.ReturnLinkBean;
import com.selmedor.platform.web.returnlink.ReturnLinkUtils;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class ReturnLinkTag extends TagSupport{
	private static final long serialVersionUID = -7606734055571398286L;

	private String type;
	
	/**
	 * Looked up once when the class loads, and used as the label for any bean whose name is empty.
	 */
	private static final String DEFAULT_VALUE = Tool.i18n.getMessage("com.selmedor.platform.web.messages", "return.link.value", new Object[0]);

	@Override
	public int doStartTag() throws JspException {

		JspWriter out = null;
		try {

			out = pageContext.getOut();
			out.print(render());
			
		} catch (Exception e) {
			throw new JspException(e);
		}
		// TagSupport's default returns SKIP_BODY, so any body of this tag is not evaluated.
		return super.doStartTag();
	}
	
	private String render() {
		StringBuffer sb = new StringBuffer();
		
		String[] ids = ReturnLinkUtils.getShowLink();
		
		// When there are no ids, nothing at all is written, not even the wrapping div.
		if (ids == null || ids.length == 0) {
			return "";
		}
		
		sb.append("<div>");
		
		for (String id: ids) {
			ReturnLinkBean bean = ReturnLinkUtils.getLinkBean(id);
			if (bean == null) {
				// Ids that have no bean are skipped, so the div can still end up empty.
				continue;
			}
			
			// Math.random()*10000 truncated to int gives 0 to 9999. For example, 0.12345 gives
			// 1234, which yields goBack1234 and goBackForm1234, so the anchor's script targets its
			// own form.
			String randomNum = String.valueOf((int)(Math.random()*10000));
			
			String funcName = new StringBuilder().append("goBack").append(randomNum).toString();
			String formId = new StringBuilder().append("goBackForm").append(randomNum).toString();
						
			String name = bean.getName();
			if (Tool.CHECK.isEmpty(name)) {
				name = DEFAULT_VALUE;
			}
			
			String link = new StringBuilder().append(WebUtils.getRoot()).append(bean.getUri()).toString();
			
			// The map is iterated without a null check, so every bean reaching this point needs a
			// non-null parameter map.
			Map<String, String[]> parameters = bean.getParameters();

			sb.append("<form action=\"").append(link).append("\" method=\"post\" style=\"display: inline; margin-right: 10px;\" id=\"").append(formId).append("\">");

			// Entries with an empty key or no values are skipped. Each value of a multi-valued key
			// becomes its own hidden input, so the request carries that parameter repeated.
			for (Map.Entry<String, String[]> entry: parameters.entrySet()) {
				String key = entry.getKey();
				String[] values = entry.getValue();
				if (Tool.CHECK.isEmpty(key) || values == null || values.length <= 0) {
					continue;
				}
				
				for (String v: values) {
					sb.append("<input type=\"hidden\" name=\"").append(HtmlUtils.htmlEscape(key)).append("\" value=\"").append(HtmlUtils.htmlEscape(v)).append("\"/>");
				}
			}
			
			// Only the exact string "link" picks the anchor; null or any other value gives a
			// submit button.
			if ("link".equals(type)) {
				sb.append("<script>");
				sb.append("function ").append(funcName).append("(){var form = document.getElementById('").append(formId).append("'); form.submit();}");
				sb.append("</script>");
				sb.append("<a href=\"javascript:void(0);\" onclick=\"").append(funcName).append("();\">").append(name).append("</a>");
			} else {
				sb.append("<input type=\"submit\" value=\"").append(name).append("\"/>");
			}
			sb.append("</form>");
		}
		
		sb.append("</div>");
		return sb.toString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
