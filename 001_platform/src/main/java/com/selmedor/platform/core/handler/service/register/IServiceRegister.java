package com.selmedor.platform.core.handler.service.register;

/**
 * 类功能说明 服务注册
 */
public interface IServiceRegister {

    /**
     * 服务注册
     */
    void register();

}
