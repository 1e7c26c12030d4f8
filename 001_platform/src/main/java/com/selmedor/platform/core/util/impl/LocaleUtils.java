/*
 * Resolves localized messages and the current Locale, trying the Spring application context first
 * and falling back on failure. The locale comes from the "appLocaleResolver" bean, or
 * ToolConsts.DEFAULT_LOCALE_INSTANCE when that bean is missing or yields null. Overloads without a
 * locale use the current one; the "prop" overloads fall back to a ResourceBundle of that base name
 * instead of formatting the code.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.locale.LocaleResolver;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 多语言处理工具类
 * 
 */
public class LocaleUtils {
    private LocaleUtils() {
    }

    private static LocaleUtils locale = null;

    public static LocaleUtils getSingleInstance() {
        if (locale == null) {
            synchronized (LocaleUtils.class) {
                if (locale == null) {
                    locale = new LocaleUtils();
                }
            }
        }
        return locale;
    }

    /**
     * 获取国际化后的消息
     * 
     * @param code 消息编码
     */
    public String getMessage(final String code, final Object... args) {
        return getMessage(getCurrentLocale(), code, args);
    }

    /**
     * 获取国际化后的消息
     * 
     * @param locale 语言环境
     * @param code 消息编码
     */
    public String getMessage(final Locale locale, final String code, final Object... args) {
        String rs = null;
        try {
            rs = SpringHelp.getApplicationContext().getMessage(code, args, locale);
            if (rs != null) {
                // Removes placeholders that no argument filled, e.g. "Hi {0}, {1}" with args
                // {"Tom"} formats to "Hi Tom, {1}" and ends as "Hi Tom, ".
                rs = rs.replaceAll("\\{\\d+\\}", "");
            }
        } catch (Exception e) {
            // Any failure, such as an unknown code or no context, formats the code itself with the
            // arguments via Tool.FORMAT.formatEL.
            rs = Tool.FORMAT.formatEL(code, args);
        }
        // Whatever happens, the caller gets a string, at worst the code unchanged.
        if (rs == null) {
            rs = code;
        }
        return rs;
    }

    /**
     * 获取国际化后的消息
     * 
     * @param prop 配置文件路径
     * @param code 消息编码
     */
    public String getMessage(final String prop, final String code, final Object[] args) {
        return getMessage(prop, getCurrentLocale(), code, args);
    }

    /**
     * 获取国际化后的消息
     * 
     * @param prop 配置文件路径
     * @param locale 语言环境
     * @param code 消息编码
     */
    public String getMessage(final String prop, final Locale locale, final String code,
            final Object... args) {
        String rs = null;
        try {
            // The bundle is read only if the context lookup throws; note the bundle text is
            // returned unformatted, so args are not applied to it.
            rs = SpringHelp.getApplicationContext().getMessage(code, args, locale);
        } catch (Exception e) {
            // Loading the bundle or looking up the key can throw MissingResourceException, which
            // is not caught here.
            ResourceBundle bundle = ResourceBundle.getBundle(prop, locale);
            rs = bundle.getString(code);
        }
        return rs;
    }

    /**
     * 获取当前的语言环境信息
     */
    public Locale getCurrentLocale() {
        Locale locale = null;
        try {
            // Any failure to get or cast the bean falls back to the default locale.
            locale = ((LocaleResolver) SpringHelp.getBean("appLocaleResolver")).getLocale();
        } catch (Exception e) {
            locale = ToolConsts.DEFAULT_LOCALE_INSTANCE;
        }
        if (locale == null) {
            locale = ToolConsts.DEFAULT_LOCALE_INSTANCE;
        }
        return locale;
    }
}
