/*
 * Wraps its body in a labelled select box that changes the locale. doStartTag writes a script, an
 * opening div, a label and an opening select, then the body, typically option tags, is included
 * unchanged, and doEndTag closes the select and the div. Choosing an option navigates to the
 * action URL under the web root, with the chosen value as the locale parameter. action and label
 * fall back to defaults when empty.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class LocaleTag extends TagSupport {
    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_LABEL = "label.locale";
    private static final String DEFAULT_ACTION = "personality/changeLocale.do";

    private String className;
    private String label;
    private String action;

    @Override
    public int doStartTag() throws JspException {
        JspWriter out = null;
        try {
            out = pageContext.getOut();
            out.print(renderStart());
            // EVAL_BODY_INCLUDE places the body's output between the opening and closing markup.
            return EVAL_BODY_INCLUDE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    @Override
    public int doEndTag() throws JspException {
        JspWriter out = null;
        try {
            out = pageContext.getOut();
            out.print(renderEnd());
        } catch (Exception e) {
            throw new JspException(e);
        }
        return super.doEndTag();
    }

    private String renderStart() {
        StringBuffer sb = new StringBuffer();

        // A random suffix from 0 to 9999 names this instance's script function, so that two
        // selects on one page usually call different handlers.
        String random = String.valueOf((int) (Math.random() * 10000));

        String action = null;
        if (!Tool.CHECK.isEmpty(this.action)) {
            action = this.action;
        } else {
            action = DEFAULT_ACTION;
        }

        sb.append("<script>");
        sb.append("function changeLocale").append(random).append("(combo) {");
        sb.append("var option = combo.options[combo.selectedIndex];");
        sb.append("var locale = option.value;");
        // WebUtils.getRoot() is prepended directly with no separator added. The option value is
        // appended after "?locale=" as it is.
        sb.append("location.href = '").append(WebUtils.getRoot()).append(action).append("?locale=' + locale;");
        sb.append("}");
        sb.append("</script>");

        sb.append("<div ");
        if (!Tool.CHECK.isEmpty(className)) {
            sb.append("class=\"").append(className).append("\"");
        }
        sb.append(">");

        String label = null;
        // The label is always treated as a message key and resolved through WebUtils.getMessage.
        if (!Tool.CHECK.isEmpty(this.label)) {
            label = WebUtils.getMessage(this.label);
        } else {
            label = WebUtils.getMessage(DEFAULT_LABEL);
        }
        sb.append("<span>").append(label).append("</span>");
        sb.append("<select onchange=\"changeLocale").append(random).append("(this)\">");

        return sb.toString();
    }

    /**
     * This writes only the closing tags for the markup opened in renderStart.
     */
    public String renderEnd() {
        StringBuffer sb = new StringBuffer();

        sb.append("</select>");
        sb.append("</div>");

        return sb.toString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
