/*
 * Points a method at a SQL id for ClassNameMapperStrategy, optionally prefixed by a class name.
 */
package com.selmedor.platform.core.database.sql.impl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SqlRef {

    String value();

    /**
     * Object means no explicit class, leaving classpath to decide the prefix.
     */
    Class<?> cls() default Object.class;

    String joinSymbol() default ".";

    boolean classpath() default false;

}
