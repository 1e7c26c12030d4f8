/*
 * Class filter that accepts only proper subtypes of the configured parent class or interface, and
 * only if they also pass InstanceableClassFilter. Null and the parent itself are rejected. One
 * shared InstanceableClassFilter serves every instance.
 */
package com.selmedor.platform.core.filter.classfilter.impl;

import com.selmedor.platform.core.filter.classfilter.IClassFilter;

/**
 * 指定父类（或接口）的可实例化子类过滤器
 * 
 */
public class ParentClassFilter implements IClassFilter
{
    private static final IClassFilter INSTANCEABLE = new InstanceableClassFilter();
    
    private Class<?> parent;
    
    public ParentClassFilter(Class<?> parent)
    {
        this.parent = parent;
    }
    
    /**
     * 是否为父类的可实例化子类
     * 
     * @param arg
     * @return
     */
    @Override
    public boolean accept(Class<?> arg)
    {
        return null != arg && parent != arg && parent.isAssignableFrom(arg)
                && INSTANCEABLE.accept(arg);
    }
    
}
