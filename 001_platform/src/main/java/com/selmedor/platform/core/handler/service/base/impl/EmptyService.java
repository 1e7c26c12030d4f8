/*
 * Does nothing in its business step, so only inherited validation, after-services and view apply.
 */
package com.selmedor.platform.core.handler.service.base.impl;

import com.selmedor.platform.core.baseinterface.IData;

import java.util.Map;

/**
 * 一个空的实现类，不做任何处理
 */
public class EmptyService extends AbstractService {

    @Override
    public void service(Map<String, Object> context, IData data) {
    }
}
