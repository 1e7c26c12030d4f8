/*
 * Holds the code, description, cause and suggested action for one SQL error. It renders them as a
 * bracketed message, and a four-character mask chooses which parts appear.
 */
package com.selmedor.platform.sql.errormessage;

public class ErrorMessage {
    private String action;

    private String cause;

    private String code;

    private String description;

    /**
     * Default mask for the no-argument getMessage. It is static and writable, so changing it
     * changes the output of every later call on every instance.
     */
    public static String format = "1111";

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage(String format) {
        // Only a mask of exactly four characters that is not all zeros produces output. A position
        // is on only when it holds the character '1'. For example, "1100" prints the code and the
        // description.
        if (format.length() != 4 || "0000".equals(format))
            return "";
        StringBuffer msg = new StringBuffer();
        msg.append("[ ");
        if ('1' == format.charAt(0))
            msg.append("错误代码：").append(code == null ? "" : code).append(" ");
        if ('1' == format.charAt(1))
            msg.append("错误描述：").append(description == null ? "" : description).append(" ");
        if ('1' == format.charAt(2))
            msg.append("错误原因：").append(cause == null ? "" : cause).append(" ");
        if ('1' == format.charAt(3))
            msg.append("解决办法：").append(action == null ? "" : action);
        // The last part adds no space of its own. So mask "1000" with code "42" gives "[ 错误代码：42
        // ]", with two spaces before the bracket.
        msg.append(" ]");
        return msg.toString();
    }

    public String getMessage() {
        return getMessage(format);
    }
}
