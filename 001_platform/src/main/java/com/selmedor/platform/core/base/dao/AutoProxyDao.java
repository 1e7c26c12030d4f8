package com.selmedor.platform.core.base.dao;

/**
 * 自动代理框架类
 * 
 */
public interface AutoProxyDao
{
    
}
