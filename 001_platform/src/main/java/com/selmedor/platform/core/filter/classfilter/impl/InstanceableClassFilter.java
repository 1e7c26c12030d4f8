/*
 * Accepts a class only if it can be instantiated directly. It rejects null, interfaces, abstract
 * classes, anonymous classes and any class whose name contains '$'.
 */
package com.selmedor.platform.core.filter.classfilter.impl;

import com.selmedor.platform.core.filter.classfilter.IClassFilter;

import java.lang.reflect.Modifier;

/**
 * java类可实例化过滤器接口实现类
 * 
 */
public class InstanceableClassFilter implements IClassFilter
{
    private static final char INNER_CLASS_SEPARATOR = '$';
    
    private static final String CGLIB_CLASS_SEPARATOR = "$$";
    
    /**
     * 是否可实例化的java类
     * 
     * @param arg
     * @return
     */
    @Override
    public boolean accept(Class<?> arg)
    {
        // The '$' test excludes nested classes by their binary names, such as a.Outer$Inner, along
        // with generated names containing "$$".
        if (null == arg
                || -1 != arg.getName().indexOf(INNER_CLASS_SEPARATOR)
                || -1 != arg.getName().indexOf(CGLIB_CLASS_SEPARATOR)
                || arg.isAnonymousClass()
                || arg.isInterface()
                || Modifier.isAbstract(arg.getModifiers()))
        {
            return false;
        }
        return true;
    }
    
}
