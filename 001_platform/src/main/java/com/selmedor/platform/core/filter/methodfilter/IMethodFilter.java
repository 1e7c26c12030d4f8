package com.selmedor.platform.core.filter.methodfilter;

import com.selmedor.platform.core.filter.IFilter;

import java.lang.reflect.Method;

/**
 * 方法过滤器接口
 * 
 */
public interface IMethodFilter extends IFilter<Method>
{
    
}
