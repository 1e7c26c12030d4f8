/*
 * Marks a layout option as selected when its value equals the session's SYSTEM_DECORATOR. When the
 * session has none, it compares against the application-cached default instead.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

/**
 * 布局选项Tag
 */
public class LayoutOptionTag extends AbstractOptionTag {
    private static final long serialVersionUID = 7683747277802179862L;
    /**
     * The default is read once, when the class loads, so later changes to the cache are not seen.
     */
    private static final String DEFAULT_LAYOUT = (String) Tool.CACHE.getAppCache("SYSTEM_DECORATOR");

    @Override
    protected boolean isSelected() {
        String layout = (String) WebUtils.getSessionAttr("SYSTEM_DECORATOR");
        if (Tool.CHECK.isEmpty(layout)) {
            layout = DEFAULT_LAYOUT;
        }
        if (getValue().equals(layout)) {
            return true;
        }
        return false;
    }
}
