/*
 * Renders a button or link for one function, but only when the AUTHORIZED_FUNC map that
 * AuthoriseTag left in page scope contains funcId; otherwise it writes nothing. The generated
 * onclick calls a JavaScript function and passes the element plus the function's URL under the web
 * root, with VISIT_FUNC_ID appended. Every optional attribute counts as unset when it is null or
 * empty.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ButtonTag extends TagSupport {
    private static final long serialVersionUID = 8150237386260219530L;
    /**
     * Only the value "link" produces an anchor; any other value produces an input button.
     */
    protected String linkType = "button";
    protected String type;
    protected String className;
    protected String onclick;
    protected String other;
    protected String value;
    protected String funcId;
    protected String title;

    @SuppressWarnings("unchecked")
    @Override
    public int doStartTag() throws JspException {
        // A missing funcId is passed to Throw.throwException before the map is looked up.
        if (Tool.CHECK.isEmpty(funcId)) {
            Throw.throwException("funcId属性必须输入");
        }
        HashMap<String, Function> funcMap = (HashMap<String, Function>) pageContext
            .getAttribute(AuthoriseTag.AUTHORIZED_FUNC);
        // If no AuthoriseTag ran earlier, or the id was not authorised, nothing is written and the
        // body is skipped.
        if (funcMap == null || !funcMap.containsKey(funcId)) {
            return super.doStartTag();
        }
        Function func = funcMap.get(funcId);
        JspWriter out = null;
        try {
            // 判断按钮是以连接显示还是以按钮显示，默认是按钮
            boolean isLink = "link".equals(linkType);
            out = pageContext.getOut();
            StringBuilder sb = new StringBuilder();
            if (isLink) {
                sb.append("<a href=\"javascript:void(0);\" ");
            } else {
                sb.append("<input type=\"button\" ");
            }
            if (className != null && !"".equals(className)) {
                sb.append("class=\"").append(className).append("\" ");
            }
            if (title != null && !"".equals(title)) {
                // title is a message key, not literal text, while className is written as given.
                sb.append("title=\"").append(WebUtils.getMessage(title)).append("\" ");
            }
            sb.append("onclick=\"");
            if (onclick != null && !"".equals(onclick)) {
                // The call is reopened so the element and URL become trailing arguments. For
                // "doSave(a)", pos is 8 and char 7 is 'a', giving "doSave(a,this, '...')". For
                // "doSave()", char 6 is '(', giving "doSave(this, ...". With no ')' or a ')' at
                // index 0, the else branch gives "doSave(". Only the first ')' counts, and any
                // text after it is dropped.
                int pos = onclick.indexOf(")");
                if (pos > 0) {
                    sb.append(onclick.substring(0, pos)).append(onclick.charAt(pos - 1) == '(' ? "" : ",");
                } else {
                    sb.append(onclick).append("(");
                }
            } else {
                sb.append("App.submitForm(");
            }
            // This closes the JavaScript call and the onclick attribute. The URL is the root, then
            // func.getUrl(), then "?VISIT_FUNC_ID=" and the function id.
            sb.append(
                new StringBuilder("this, '").append(WebUtils.getRoot()).append(func.getUrl()).append(
                    "?").append("VISIT_FUNC_ID").append("=")
                    .append(func.getFuncId()).append("')\" ").toString());
            // other is inserted verbatim as extra attributes.
            if (other != null && !"".equals(other)) {
                sb.append(other);
            }
            // type is never written as an HTML attribute. It only selects the default label key,
            // and it is written back to the field.
            if (type == null || "".equals(type)) {
                type = "submit";
            }
            String value = "";
            if (this.value != null && !"".equals(this.value)) {
                value = this.value;
            } else {
                // For example, type "save" gives the message key "button.save".
                value = WebUtils.getMessage(new StringBuilder("button.").append(type).toString());
            }
            if (isLink) {
                sb.append("><span>").append(value).append("</span></a>");
            } else {
                sb.append(new StringBuilder("value=\"").append(value).append("\"/>").toString());
            }
            out.print(sb.toString());
        } catch (Exception e) {
            // Any failure, including a write error, is rethrown wrapped as a JspException.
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
