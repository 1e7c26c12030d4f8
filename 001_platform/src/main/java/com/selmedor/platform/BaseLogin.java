/*
 * Adds a key/value map to DefaultLogin for the application's own login data. put overwrites any
 * value already under the same key, and get returns null for an unknown key.
 */
package com.selmedor.platform;

import java.util.HashMap;

/**登录对象
 * <p>Description: 在DefaultLogin之外保存应用自己的登录数据(key/value)</p>
 */
public class BaseLogin extends DefaultLogin {
    private static final long serialVersionUID = 2313165395049434716L;

    private HashMap values = new HashMap();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
