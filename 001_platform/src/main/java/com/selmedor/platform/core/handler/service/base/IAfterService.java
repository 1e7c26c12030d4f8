package com.selmedor.platform.core.handler.service.base;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.handler.result.IResult;

import java.util.Map;

/**
 * 后置处理接口
 */
public interface IAfterService {

    /**
     * 具体的后置处理方法，包装数据，保存某个对象到session，或者其他一些特殊的需求
     *
     * @param context 从主方法传入的上下文数据map，如需保存数据供后续方法使用，可存入此map
     * @param data    封装的参数信息
     * @param result  结果数据，如需修改跳转控制器，或添加新的信息，可操作result
     */
    void afterService(Map<String, Object> context, IData data, IResult result);
}
