/*
 * Scopes application cache keys to the current HTTP session by putting the session id in front of
 * each key, with "/" between them.
 */
package com.selmedor.platform.web.cache;

import com.selmedor.platform.core.cache.impl.AppCache;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

public class UserCache extends AppCache {
    
    /** 分隔符 */
    private static final String SPLIT_STR = "/";
    
    /**
     * Format a cache key. eg: [sessionID/key] or [sessionID/] 
     */
    @Override
    protected String getCacheKey(String key) {
        StringBuilder cacheKey = new StringBuilder(WebUtils.getSession().getId()).append(SPLIT_STR);
        // An empty key gives just the session prefix, e.g. session "abc" with key "name" gives
        // "abc/name", and an empty key gives "abc/".
        cacheKey.append(Tool.CHECK.isEmpty(key) ? "" : key);
        
        return cacheKey.toString();
    }
 
    /**
     * Format a prefix key. eg: [prefix/] or [sessionID/] 
     */
    @Override
    protected String getPrefixKey(String prefix) {
        // A blank prefix falls back to the session prefix; any other prefix is used as given,
        // without the session id.
        if (prefix == null || "".equals(prefix.trim())) {
            return (new StringBuilder(WebUtils.getSession().getId())).append(SPLIT_STR).toString();
        }
        
        return new StringBuilder(prefix).append(SPLIT_STR).toString();
    }

}
