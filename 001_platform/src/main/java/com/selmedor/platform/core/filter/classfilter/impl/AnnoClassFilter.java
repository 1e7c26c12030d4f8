/*
 * Class filter that accepts a class when the configured annotation is present on it and rejects
 * null. Only annotations with runtime retention are visible. An annotation on a superclass also
 * counts if its type is marked @Inherited.
 */
package com.selmedor.platform.core.filter.classfilter.impl;

import com.selmedor.platform.core.filter.classfilter.IClassFilter;

import java.lang.annotation.Annotation;

/**
 * 带有指定注解的java类过滤器
 * 
 */
public class AnnoClassFilter implements IClassFilter
{
    private Class<? extends Annotation> annoCls;
    
    public AnnoClassFilter(Class<? extends Annotation> annoCls)
    {
        this.annoCls = annoCls;
    }
    
    /**
     * 类上是否有指定注解
     * 
     * @param arg
     * @return
     */
    @Override
    public boolean accept(Class<?> arg)
    {
        return null != arg && arg.isAnnotationPresent(annoCls);
    }
    
}
