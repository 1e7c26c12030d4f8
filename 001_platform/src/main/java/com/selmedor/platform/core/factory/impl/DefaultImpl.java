/*
 * Holds a flag, false until setDefault is called, that reports whether an implementation is the
 * default one.
 */
package com.selmedor.platform.core.factory.impl;

import com.selmedor.platform.core.factory.IDefault;

/**
 * 默认实现
 * 
 */
public class DefaultImpl implements IDefault
{
    /*
     * 是否是默认实现
     */
    private boolean isDefault;
    
    @Override
    public boolean isDefault()
    {
        return this.isDefault;
    }
    
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }
    
}
