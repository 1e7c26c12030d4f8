/*
 * Marks a locale option as selected when the Locale built from its value equals the current
 * locale.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;

import java.util.Locale;

/**
 * 语言选项Tag
 */
public class LocaleOptionTag extends AbstractOptionTag {
    private static final long serialVersionUID = 1L;

    @Override
    protected boolean isSelected() {
        String value = getValue();
        String[] array = value.split("_");
        Locale locale = null;
        // "zh_CN" becomes Locale("zh", "CN") and "en" becomes Locale("en"). Any other number of
        // parts, such as "a_b_c", uses the whole string as the language.
        if (array.length == 2) {
            locale = new Locale(array[0], array[1]);
        } else {
            locale = new Locale(value);
        }
        if (Tool.i18n.getCurrentLocale().equals(locale)) {
            return true;
        }
        return false;
    }

}
