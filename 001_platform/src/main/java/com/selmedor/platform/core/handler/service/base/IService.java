package com.selmedor.platform.core.handler.service.base;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.handler.result.IResult;
import com.selmedor.platform.core.handler.service.register.IServiceRegister;

import java.util.Map;

/**
 * 一个Service接口，定义了所有Service必须的方法和信息
 */
public interface IService extends IServiceRegister {

    /**
     * 返回服务的ID
     *
     * @return ID
     */
    public String getId();

    /**
     * 设置服务的ID
     *
     * @param id
     */
    public void setId(String id);

    /**
     * 简单服务方法，仅传入封装的数据，并返回结果
     *
     * @param data
     * @return
     */
    public IResult service(IData data);

    /**
     * 扩展的服务方法，传入包含上下文的context
     *
     * @param context
     * @param data
     */
    public void service(Map<String, Object> context, IData data);
}
