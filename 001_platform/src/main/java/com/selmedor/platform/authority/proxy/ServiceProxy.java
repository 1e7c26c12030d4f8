/*
 * Runtime-visible method marker that DelegateService reads to wrap the call in a SqlSession, batch
 * or, by default, normal.
 */
package com.selmedor.platform.authority.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceProxy
{
    enum SessionType
    {
        NORMAL, BATCH
    }
    
    SessionType sessionType() default SessionType.NORMAL;
    
}
