/*
 * Describes one transaction: its id, comment, login requirement, start URL id, start prefix and an
 * ordered list of TransUrl entries. Lookups walk the list linearly, and getStartUrl resolves
 * startUrlID through getTransUrl.
 */
package com.selmedor.platform;

import java.util.ArrayList;

public class TransItem {

    private String transID = null;
    private String transComment = null;
    /**
     * Login is required until setMustLogin(false) is called.
     */
    private boolean mustLogin = true;
    private String startUrlID = null;
    private String startPrefix = null;
    private ArrayList transUrlList = new ArrayList();

    public String getStartUrlID() {
        return startUrlID;
    }

    public void setStartUrlID(String startUrlID) {
        this.startUrlID = startUrlID;
    }

    public String getTransComment() {
        return transComment;
    }

    public void setTransComment(String transComment) {
        this.transComment = transComment;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public void putTransUrl(TransUrl transUrl) {
        transUrlList.add(transUrl);
    }

    /**
     * Returns the first entry whose urlID equals the argument, or null; every stored TransUrl
     * needs a non-null urlID, since equals is called on it.
     */
    public TransUrl getTransUrl(String transUrlID) {
        TransUrl transUrl = null;
        for (int i = 0; i < transUrlList.size(); i++) {
            if (((TransUrl) transUrlList.get(i)).getUrlID().equals(transUrlID)) {
                transUrl = (TransUrl) transUrlList.get(i);
                break;
            }
        }
        return transUrl;
    }

    /**
     * True when transPath is a prefix of any stored URL value: /order matches /order/list.do, and
     * an empty path matches the first entry.
     */
    public boolean validTransPath(String transPath) {
        boolean valid = false;
        TransUrl transUrl = null;
        int n = transPath.length();
        for (int i = 0; i < transUrlList.size(); i++) {
            transUrl = (TransUrl) transUrlList.get(i);
            if (transUrl.getUrlValue().length() >= n
                    && transPath.equals(transUrl.getUrlValue().substring(0, n))) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public boolean isMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(boolean mustLogin) {
        this.mustLogin = mustLogin;
    }

    public String getStartPrefix() {
        return startPrefix;
    }

    public void setStartPrefix(String startPrefix) {
        this.startPrefix = startPrefix;
    }

    /**
     * Null when startUrlID is unset or names no stored entry.
     */
    public String getStartUrl() {
        String url = null;
        TransUrl transUrl = null;
        transUrl = getTransUrl(startUrlID);
        if (transUrl != null) {
            url = transUrl.getUrlValue();
        }
        return url;
    }
}
