package com.selmedor.platform.core.filter.fieldfilter;

import com.selmedor.platform.core.filter.IFilter;

import java.lang.reflect.Field;

/**
 * java类的成员属性过滤器接口
 * 
 */
public interface IFieldFilter extends IFilter<Field>
{
    
}
