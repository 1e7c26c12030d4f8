package com.selmedor.platform.core.init;

/**
 * 类功能说明 初始化方法
 */
public interface InitRegister {

    /**
     * 注册
     */
    void register();

}
