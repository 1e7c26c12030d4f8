package com.selmedor.platform.core.filter.classfilter;

import com.selmedor.platform.core.filter.IFilter;

/**
 * java类可实例化过滤器接口
 * 
 */
public interface IClassFilter extends IFilter<Class<?>>
{
    
}
