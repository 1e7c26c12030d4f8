/*
 * Runtime-retained method annotation that carries a return link's id, an optional display name,
 * and where the link's URL is taken from, which is REQUEST by default.
 */
package com.selmedor.platform.web.returnlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于将注释的method加入到ReturnLinkManager中维护
 * @Class   Name: AddReturnLink
 **/
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddReturnLink {
    /**
     * These are the two values urlFrom can take.
     */
    public static enum URL_TYPE {CONTROLLER, REQUEST};
    
    /**
     * 返回连接的ID
     **/
    String id();
    
    /**
     * 返回连接使用名称 
     **/
    String displayValue() default "";

    /**
     * 返回连接的URL来源
     **/
    URL_TYPE urlFrom() default URL_TYPE.REQUEST;
}
