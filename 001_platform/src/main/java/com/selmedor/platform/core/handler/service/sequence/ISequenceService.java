package com.selmedor.platform.core.handler.service.sequence;

import com.selmedor.platform.core.handler.service.base.IService;

/**
 * 类功能说明 顺序服务
 */
public interface ISequenceService extends IService {

    /**
     * 获取下一个服务
     * @return 服务
     */
    IService next();

}
