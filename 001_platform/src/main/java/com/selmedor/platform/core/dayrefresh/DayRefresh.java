/*
 * Marks a class as a periodic job for JobContainer, naming its refresh method, its ordering and
 * the classes it depends on.
 */
package com.selmedor.platform.core.dayrefresh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DayRefresh {

    // Looked up with getMethod after trimming, so it must be public and take no arguments.
    public String refresh() default "refresh";

    public int order() default 0;

    public Class<?>[] depends() default {};
    
    public boolean invokeOnInit() default true;
}
