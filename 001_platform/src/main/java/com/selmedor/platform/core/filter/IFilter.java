package com.selmedor.platform.core.filter;

/**
 * 过滤器接口
 * 
 * @param <E>
 */
public interface IFilter<E>
{
    /**
     * 过滤实现方法
     * 
     * @param arg
     * @return
     */
    public boolean accept(E arg);
}
