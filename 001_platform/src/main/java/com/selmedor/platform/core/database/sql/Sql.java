/*
 * Marks a method that builds SQL text; SqlManager registers each marked method under id, and
 * SqlMethod hands args to its parameter binding.
 */
package com.selmedor.platform.core.database.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Sql {

    /**
     * Registry key in SqlManager; a second method with the same id is logged and skipped.
     */
    String id();

    String[] args() default {};

    String jndi() default "";

    SqlType sqlType() default SqlType.UNKNOWN;

    Class<?> cls() default HashMap.class;

}
