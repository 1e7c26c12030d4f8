/*
 * Issues a random 32-character token, stores it in the session under the tag's name, and emits two
 * hidden inputs. The first, PLATFORM_TOKEN_KEY, carries that name and the second carries the
 * token, so a submitted form holds both the session attribute name and its expected value.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TokenTag extends TagSupport{
	private static final long serialVersionUID = -7606734055571398286L;
	
	/**
	 * Defaults to the class's full name followed by _TOKEN_NAME.
	 */
	private static final String DEFAULT_TOKEN_NAME = new StringBuilder().append(TokenTag.class.getName()).append("_TOKEN_NAME").toString(); 

	private String name;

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
	
	private String render() {
		StringBuffer sb = new StringBuffer();

		// The default is written into the field, so it stays on this instance for later renders.
		if (Tool.CHECK.isEmpty(name)) {
			name = DEFAULT_TOKEN_NAME;
		}
		
		String token = Tool.STRING.getRandomString(32);
		// Each render replaces any earlier token stored under the same name, so only the most
		// recently rendered form with that name carries the current value.
		WebUtils.setSessionAttr(name, token);
		
		sb.append("<input type=\"hidden\" name=\"").append("PLATFORM_TOKEN_KEY").append("\" value =\"").append(name).append("\"/>");
		sb.append("<input type=\"hidden\" name=\"").append(name).append("\" value =\"").append(token).append("\"/>");
		
		return sb.toString();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
