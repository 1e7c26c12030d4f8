/*
 * Method filter that accepts a method when the configured annotation is present on that Method
 * object and rejects null. An annotation placed only on an overridden superclass method is not
 * seen.
 */
package com.selmedor.platform.core.filter.methodfilter.impl;

import com.selmedor.platform.core.filter.methodfilter.IMethodFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 带有指定注解的方法过滤器
 * 
 */
public class AnnoMethodFilter implements IMethodFilter
{
    private Class<? extends Annotation> annoCls;
    
    public AnnoMethodFilter(Class<? extends Annotation> annoCls)
    {
        this.annoCls = annoCls;
    }
    
    /**
     * 方法上是否有指定注解
     * 
     * @param arg
     * @return
     */
    @Override
    public boolean accept(Method arg)
    {
        return null != arg && arg.isAnnotationPresent(annoCls);
    }
    
}
