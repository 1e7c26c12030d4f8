/*
 * Handles a PlatformException by putting it in the current request under EXCEPTION_KEY and
 * returning the view that the exception carries.
 */
package com.selmedor.platform.web.exception;

import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.handler.impl.AbstractExceptionHandler;
import com.selmedor.platform.web.WebUtils;

/**
 * <p>
 * 视图异常处理类 -- 不同的表现层技术提供实现。
 * </p>
 */
public class JspExceptionHandler extends AbstractExceptionHandler {
    
    /** 异常属性key */
    public static final String EXCEPTION_KEY = "com.selmedor.platform.web.exception.JspExceptionHandler.EXCEPTION_KEY";

    @Override
    public Object handler(PlatformException e) {
        // This is stored before the view is returned, so that the page rendered for that view can
        // read the exception.
        WebUtils.setRequestAttr(EXCEPTION_KEY, e);  // Put exception to the request attr
        
        return e.getView();
    }
}
