/*
 * Contract for placing navigation data on a request from that request.
 */
package com.selmedor.platform.navigate;

import javax.servlet.http.HttpServletRequest;

public interface Navigate {

    void set(HttpServletRequest request);
}
