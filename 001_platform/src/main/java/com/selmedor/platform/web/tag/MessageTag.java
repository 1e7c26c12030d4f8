package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.message.Message;
import com.selmedor.platform.core.message.MessageManager;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Lists the pending messages from the message manager as li items inside a div. Each item gets a
 * CSS class that depends on its type.
 */
public class MessageTag extends TagSupport {
    private static final long serialVersionUID = -7606734055571398286L;
    
    private String className;
    private String errorCls;
    private String warningCls;
    private String infoCls;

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

    private String render(){
        StringBuffer sb = new StringBuffer();
        
        MessageManager mm = WebUtils.getMessageManager();
        List<Message> messageList = mm.getMessageList();
        // With no messages the tag writes nothing, not even the wrapper div.
        if(messageList == null || messageList.isEmpty()){
            return sb.toString();
        }
        
        sb.append("<div");
        if(!Tool.CHECK.isEmpty(className)){
            sb.append(" class=\"").append(className).append("\"");
        }
        sb.append(">");
        
        sb.append("<ul>");
        for(Message m : messageList){
            sb.append("<li");
            // The class attribute is added only when the matching class name was configured. Types
            // other than INFO, WARNING and ERROR get no class.
            switch (m.getType()) {
                case INFO :
                    if(!Tool.CHECK.isEmpty(infoCls)){
                        sb.append(" class=\"").append(infoCls).append("\"");
                    }
                    break;
                case WARNING :
                    if(!Tool.CHECK.isEmpty(warningCls)){
                        sb.append(" class=\"").append(warningCls).append("\"");
                    }
                    break;
                case ERROR :
                    if(!Tool.CHECK.isEmpty(errorCls)){
                        sb.append(" class=\"").append(errorCls).append("\"");
                    }
                    break;
                default:
                    break;
            }
            sb.append(">");
            sb.append(m.getMessage());
            sb.append("</li>");
        }
        sb.append("</ul>");
        
        sb.append("</div>");
        
        return sb.toString();
    }
    
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getErrorCls() {
        return errorCls;
    }

    public void setErrorCls(String errorCls) {
        this.errorCls = errorCls;
    }

    public String getWarningCls() {
        return warningCls;
    }

    public void setWarningCls(String warningCls) {
        this.warningCls = warningCls;
    }

    public String getInfoCls() {
        return infoCls;
    }

    public void setInfoCls(String infoCls) {
        this.infoCls = infoCls;
    }
}
