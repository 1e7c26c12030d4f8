/*
 * Authorization contract: decides from an HTTP request whether the current caller may use the
 * requested module.
 */
package com.selmedor.platform.auth;

import javax.servlet.http.HttpServletRequest;

public interface PopedomAuth extends Auth{
    /**
     * 判断系统权限
     *
     * @param httpServletRequest
     * @return
     */
    public boolean auth(HttpServletRequest httpServletRequest);
}
