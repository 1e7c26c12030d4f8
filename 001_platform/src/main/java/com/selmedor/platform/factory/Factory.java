package com.selmedor.platform.factory;

/**
 * 工厂类的标记接口
 */
public interface Factory {
}
