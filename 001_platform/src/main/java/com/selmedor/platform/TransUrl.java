/*
 * Pairs a URL id with its URL text; TransItem finds entries by urlID and matches path prefixes
 * against urlValue.
 */
package com.selmedor.platform;

public class TransUrl {

    private String urlID = null;
    private String urlValue = null;

    public String getUrlID() {
        return urlID;
    }

    public void setUrlID(String urlID) {
        this.urlID = urlID;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }
}
