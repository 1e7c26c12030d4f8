/*
 * Renders a PlatformException taken from a request attribute as an HTML block showing its code and
 * message, both escaped; nothing is written when the attribute is absent. For any level other than
 * INFO it also writes a script defining document.showExceptionDetail once per page, a hidden
 * paragraph holding the detail text, and a button that toggles that paragraph. The attribute name
 * comes from the name property, or from a fixed default key when name is empty.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.level.ExceptionLevel;
import com.selmedor.platform.core.util.ToolConsts;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 异常标签类
 */
public class ExceptionTag extends TagSupport {
    private static final long serialVersionUID = 2367548430318816587L;
    protected String name = null;
    protected String style = null;

    @Override
    public int doStartTag() throws JspException {
        JspWriter out = null;
        try {
            PlatformException pe = getException();
            if (pe == null) {
                // 如果异常内容为空,不进行输出
                return super.doStartTag();
            }
            // INFO exceptions show only the code and message: no script, no detail and no toggle
            // button.
            boolean showDetail = !ExceptionLevel.INFO.equals(pe.getExceptionLevel());
            out = pageContext.getOut();
            out.println();
            if (showDetail) {
                // 如果异常内容用于查看详情的Script方法没有被加载, 则加载此Js
                out.println("<script type=\"text/javascript\" language=\"javascript\">");
                out.println("\tif(!document.showExceptionDetail){");
                out.println("\t\tdocument.showExceptionDetail = function(obj){");
                out.println("\t\t\tvar exStackDetail = document.getElementById('exStackDetail')");
                out.println("\t\t\tif(exStackDetail.style.display == 'none'){");
                out.println("\t\t\t\texStackDetail.style.display = '';");
                out.println("\t\t\t}else{");
                out.println("\t\t\t\texStackDetail.style.display = 'none';");
                out.println("\t\t\t}");
                out.println("\t\t};");
                out.println("\t}");
                out.println("</script>");
            }
            // 输出标签内容
            out.println("<div class=\"exDetail\">");
            String code = pe.getCode();
            if (code != null && !"".equals(code)) {
                out.println("\t<p class=\"returnCode\">");
                // The code is trimmed and escaped before it is written, so markup in it shows as
                // text.
                out.println(new StringBuilder("\t\t返回码 : ").append(escapeHtml(code.trim())).toString());
                out.println("\t</p>");
            }
            String message = pe.getMessage();
            if (message != null && !"".equals(message)) {
                out.println(new StringBuilder("\t<p class=\"exMessage\">").append(escapeHtml(message.trim())).append("</p>")
                    .toString());
            }
            if (showDetail) {
                out.println("\t<p id=\"exStackDetail\" class=\"exStack\" style=\"display:none\">");
                // The detail is escaped first. Then each platform line separator is replaced with
                // a break tag. The \Q and \E quote the separator, so a value such as "\r\n" is
                // matched literally rather than as a regex.
                out.print(escapeHtml(pe.getDetail()).replaceAll(
                    new StringBuilder("\\Q").append(ToolConsts.LINE_SEPARATOR).append("\\E").toString(),
                    "</br>"));
                out.println("\t</p>");
            }
            out.println("</div>");
            // The toggle button is placed after the closing div.
            if (showDetail) {
                out
                    .println("<input type=\"button\" value=\"查看详情\" onclick=\"document.showExceptionDetail(this);\"/>");
            }
        } catch (Exception e) {
            throw new JspException(e);
        }
        return super.doStartTag();
    }

    /**
     * 将文本转换为HTML实体
     */
    private static String escapeHtml(String text) {
        // Null input returns null.
        if (text == null) {
            return null;
        }
        // The initial capacity is the input length, and the builder grows as entities expand the
        // text. For example, "a<b" becomes "a&lt;b".
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 得到异常类
     */
    private PlatformException getException() {
        PlatformException exception = null;
        String exceptionName = name;
        if (name == null || "".equals(name)) {
        	exceptionName = "com.selmedor.platform.web.exception.JspExceptionHandler.EXCEPTION_KEY";
        }
        // If the attribute holds something that is not a PlatformException, this cast throws, and
        // doStartTag wraps the error in a JspException.
        exception = (PlatformException) pageContext.getRequest().getAttribute(exceptionName);
        return exception;
    }
}
