package com.selmedor.platform.core.handler.service.condition;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.handler.service.base.IService;

import java.util.Map;

/**
 * 带条件的服务节点接口
 * 执行时，先判断condition是否成立
 */
public interface IConditionService extends IService {

    /**
     * 判断条件是否成立，如果不成立则不做处理
     *
     * @param context ognl字典表上下文
     * @param data    封装的请求参数信息
     * @return 是否符合条件
     */
    public boolean match(Map<String, Object> context, IData data);
}
