/*
 * Keeps one ErrorMessageResource per database key inside a lazily created singleton. On a
 * database's first request it loads the error texts from a resource bundle named after that key.
 * Resources can also be registered directly with set. Loading into a key that already exists
 * merges the new properties into the existing resource instead of replacing it.
 */
package com.selmedor.platform.sql.errormessage;

import com.selmedor.platform.factory.Factory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ErrorMessageResourceFactory implements Factory {
    private static ErrorMessageResourceFactory instance;

    private ErrorMessageResourceFactory() {
    }

    public static ErrorMessageResourceFactory getInstance() {

        // The single instance is created on the first call and returned from then on.
        if (instance == null)
            instance = new ErrorMessageResourceFactory();
        return instance;
    }

    private Map resources = new HashMap();

    public ErrorMessageResource get(String database) {
        ErrorMessageResource resource = (ErrorMessageResource) resources.get(database);
        if (resource == null) {
            // The database key becomes the last segment of the bundle base name. For example,
            // "abc" gives com.selmedor.platform.sql.errormessage.abc.
            String name = new StringBuffer().append("com.selmedor.platform.sql.errormessage.").append(
                    database).toString();
            resource = load(database, name);
        }
        return resource;
    }

    /**
     * Stores the resource under its own key and replaces any resource already held for that key.
     */
    public void set(ErrorMessageResource resource) {
        resources.put(resource.getKey(), resource);
    }

    public ErrorMessageResource load(String database, String name) {
        Properties props = ErrorMessageResourceReader.readPropertyFile(name);
        ErrorMessageResource resource = null;
        // An existing entry keeps its object and gains the bundle's keys. Where a key already
        // exists, the bundle's value overwrites it.
        if (resources.containsKey(database)) {
            resource = (ErrorMessageResource) resources.get(database);
            resource.getProps().putAll(props);
        } else {
            resource = new ErrorMessageResource();
            resource.setKey(database);
            resource.setProps(props);
            resources.put(database, resource);
        }
        return resource;
    }
}
