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

        if (instance == null)
            instance = new ErrorMessageResourceFactory();
        return instance;
    }

    private Map resources = new HashMap();

    public ErrorMessageResource get(String appId) {
        ErrorMessageResource resource = (ErrorMessageResource) resources.get(appId);
        if (resource == null) {
            String name = new StringBuffer().append("com.selmedor.platform.sql.errormessage.").append(
                    appId).toString();
            resource = load(appId, name);
        }
        return resource;
    }

    public void set(ErrorMessageResource resource) {
        resources.put(resource.getKey(), resource);
    }

    public ErrorMessageResource load(String appId, String name) {
        Properties props = ErrorMessageResourceReader.readPropertyFile(name);
        ErrorMessageResource resource = null;
        if (resources.containsKey(appId)) {
            resource = (ErrorMessageResource) resources.get(appId);
            resource.getProps().putAll(props);
        } else {
            resource = new ErrorMessageResource();
            resource.setKey(appId);
            resource.setProps(props);
            resources.put(appId, resource);
        }
        return resource;
    }
}
