/*
 * Bean for one menu entry holding an id, a display name, a parent entry id and a URL, all null
 * until set.
 */
package com.selmedor.platform;

/**菜单项
 * <p>Description: 登录用户的菜单配置(MenuConfig)中的一项</p>
 */
public class MenuItem {
    private String itemID = null;
    private String itemName = null;
    /**
     * This field is package-private rather than private, so other classes in this package can read
     * or assign the parent id directly without the accessors.
     */
    String parentItemID = null;
    private String itemUrl = null;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getParentItemID() {
        return parentItemID;
    }

    public void setParentItemID(String parentItemID) {
        this.parentItemID = parentItemID;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
