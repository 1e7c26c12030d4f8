/*
 * Field filter that accepts a field when the configured annotation is present on it and rejects
 * null. Only annotations with runtime retention are visible through reflection, so others never
 * match.
 */
package com.selmedor.platform.core.filter.fieldfilter.impl;

import com.selmedor.platform.core.filter.fieldfilter.IFieldFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 带有指定注解的字段过滤器
 * 
 */
public class AnnoFieldFilter implements IFieldFilter
{
    private Class<? extends Annotation> annoCls;
    
    public AnnoFieldFilter(Class<? extends Annotation> annoCls)
    {
        this.annoCls = annoCls;
    }
    
    /**
     * 字段上是否有指定注解
     * 
     * @param arg
     * @return
     */
    @Override
    public boolean accept(Field arg)
    {
        return null != arg && arg.isAnnotationPresent(annoCls);
    }
    
}
