/*
 * Bean linking a function id to its parent function id and a transaction id. All three stay null
 * until set, and none of them is checked.
 */
package com.selmedor.platform.auth.function;

/**
 * 功能:对应一个交易ID
 */
public class Function {
    private String id;
    private String parent;
    private String transId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
