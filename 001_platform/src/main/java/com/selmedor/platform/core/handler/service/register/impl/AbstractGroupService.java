/*
 * Base for service groups that stores the group code set through setGroup. The code is null until
 * set and is returned as given.
 */
package com.selmedor.platform.core.handler.service.register.impl;

import com.selmedor.platform.core.handler.service.register.IServiceGroup;

/**
 * 服务组的抽象类：保存服务组编码
 */
public abstract class AbstractGroupService implements IServiceGroup {

    /**
     * 服务组编码
     */
    private String group;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGroup() {
        return group;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setGroup(String group) {
        this.group = group;
    }

}
