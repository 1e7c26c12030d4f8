package com.selmedor.platform.core.exception.handler;

import com.selmedor.platform.core.exception.PlatformException;

/**
 * 异常处理器顶级接口。<br>
 * 
 * 配置：
 * <ul>
 * <li>在exception.xml配置文件中，以Bean的方式进行注册。</li>
 * </ul>
 */
public interface IExceptionHandler {
    /**
     * 该异常处理器是否启用。<br>
     */
    boolean isEnabled();

    /**
     * 异常处理器是会忽略异常处理中抛出的问题。
     * 之所以存在该方法，是因为很多情况下对于异常处理器中出现的问题没有必要再层层抛出
     */
    boolean isIgnoreSelfError();

    /**
     * 异常处理器。<br>
     * e-抛出的异常，但是已经被包装成了平台异常。<br>
     */
    Object handler(PlatformException e);
}
