/*
 * Copies every key of a resource bundle, looked up for the default locale, into a flat Properties
 * object.
 */
package com.selmedor.platform.sql.errormessage;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class ErrorMessageResourceReader {
    public ErrorMessageResourceReader() {
    }

    public static Properties readPropertyFile(String baseName) {
        // If no bundle exists for the base name, getBundle throws MissingResourceException. The
        // default locale selects which language variant is loaded.
        ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
        Enumeration keys = bundle.getKeys();
        Properties props = new Properties();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            // getKeys also returns keys from parent bundles, so keys missing from a
            // locale-specific bundle are filled in from its parent bundles.
            props.setProperty(key, bundle.getString(key));
        }
        return props;
    }
}
