/*
 * Keeps a user's menu as a flat list of items in insertion order; parent IDs link the items into a
 * tree. Every lookup scans the whole list. Top-level items are those added with a null
 * parentItemID.
 */
package com.selmedor.platform;

import java.util.ArrayList;

/**登录用户的菜单配置信息的定义
 * <p>Description: </p>
 *
 */
public class MenuConfig {
    private ArrayList menuInfo = new ArrayList();

    public void addMenuItem(String itemID,
                            String itemName,
                            String parentItemID,
                            String itemUrl) throws Exception {
        // Only itemID is required; a null name, parent or URL leaves that field unset, and all
        // given values are trimmed, so " A " is later found as "A".
        if (itemID == null) throw new Exception("addMenuItem:itemID is null!");
        MenuItem item = new MenuItem();
        item.setItemID(itemID.trim());
        if (itemName != null) {
            item.setItemName(itemName.trim());
        }
        if (parentItemID != null) {
            item.setParentItemID(parentItemID.trim());
        }
        if (itemUrl != null) {
            item.setItemUrl(itemUrl.trim());
        }
        // There is no duplicate check; getMenuItem returns the first item with a matching ID.
        menuInfo.add(item);
    }

    public MenuItem getMenuItem(String itemID) {
        MenuItem item = null;
        boolean finded = false;
        for (int i = 0; i < menuInfo.size(); i++) {
            item = (MenuItem) menuInfo.get(i);
            // getItemID is never null, because addMenuItem always sets it; a null argument
            // therefore never matches, and the method returns null.
            if (item.getItemID().equals(itemID)) {
                finded = true;
                break;
            }
        }
        if (finded) {
            return item;
        } else {
            return null;
        }
    }

    /**
     * Appends to the caller's list without clearing it; a parent given as blank text is trimmed to
     * empty, not null, so that item is not top-level.
     */
    public void retrieveTopItems(ArrayList list) {
        MenuItem item = null;
        for (int i = 0; i < menuInfo.size(); i++) {
            item = (MenuItem) menuInfo.get(i);
            if (item.parentItemID == null) list.add(item);
        }
    }

    public void retrieveChildItems(String parentItemID, ArrayList list) {
        MenuItem item = null;
        for (int i = 0; i < menuInfo.size(); i++) {
            item = (MenuItem) menuInfo.get(i);
            // A null parent selects the same top-level items as retrieveTopItems.
            if (parentItemID == null) {
                if (item.parentItemID == null) {
                    list.add(item);
                }
            } else {
                if (parentItemID.equals(item.parentItemID)) {
                    list.add(item);
                }
            }
        }
    }


}
