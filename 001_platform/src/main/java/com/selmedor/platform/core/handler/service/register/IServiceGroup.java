package com.selmedor.platform.core.handler.service.register;

/**
 * 类功能说明 服务组
 */
public interface IServiceGroup extends IServiceRegister {

    /**
     * 返回服务组编码
     * @return 服务组编码
     */
    String getGroup();

    /**
     * 设置服务组编码
     * @param group 服务组编码
     */
    void setGroup(String group);


}
