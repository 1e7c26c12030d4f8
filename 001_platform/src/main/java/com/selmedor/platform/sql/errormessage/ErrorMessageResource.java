/*
 * Turns SQL error codes into ErrorMessage objects, using a Properties set whose keys have the form
 * code.description, code.cause and code.action. Each result is cached by code.
 */
package com.selmedor.platform.sql.errormessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ErrorMessageResource {
    private String key;

    private Properties props;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Properties getProps() {
        return props;
    }

    public void setProps(Properties props) {
        this.props = props;
    }

    /**
     * Cache keyed by SQL code. A code that has no description is stored with a null value.
     */
    private Map messages = new HashMap();

    public ErrorMessage lookup(String sqlCode) {
        ErrorMessage message = (ErrorMessage) messages.get(sqlCode);
        if (message == null) {
            // For code "1017", the description key read here is "1017.description".
            String description = props.getProperty(new StringBuffer(String.valueOf(sqlCode)).append(".description")
                    .toString());
            // A missing description means the code is unknown and null is returned. The cached
            // null still fails the check above, so each later lookup reads the properties again.
            if (description == null) {
                messages.put(sqlCode, null);
                message = null;
            } else {
                message = new ErrorMessage();
                message.setCode(sqlCode);
                message.setDescription(description);
                // Cause and action are optional. A missing key leaves that field null.
                message.setCause(props.getProperty(new StringBuffer(String.valueOf(sqlCode)).append(".cause")
                        .toString()));
                message.setAction(props.getProperty(new StringBuffer(String.valueOf(sqlCode)).append(".action")
                        .toString()));
                messages.put(sqlCode, message);
            }
        }
        return message;
    }
}
