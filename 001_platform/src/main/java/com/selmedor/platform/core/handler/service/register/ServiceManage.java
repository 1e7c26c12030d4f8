/*
 * Keeps a process-wide registry from service id to IService in a static map. Its init, run through
 * the @Init startup scan, asks every Spring bean implementing IServiceRegister to register. The
 * register method stores each id once, rejects a second service for the same id, and ignores null
 * ids or services.
 */
package com.selmedor.platform.core.handler.service.register;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.handler.service.base.IService;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.spring.util.SpringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 类功能说明 服务管理类
 */
@Init
public class ServiceManage {

    /**
     * 服务注册列表
     */
    private static Map<String, IService> mapping = new HashMap<String, IService>();

    /**
     * 获取注册服务
     * @param id 服务编码
     * @return 注册服务
     */
    public static IService getService(String id) {
        // Returns null when no service is registered under id.
        return mapping.get(id);
    }

    /**
     * 初始化：调用所有IServiceRegister的注册方法
     */
    public void init() {
        // 注册服务链
        Map<String, IServiceRegister> serviceMap = SpringUtil.getBeansOfType(IServiceRegister.class);
        // With no registrars found, the registry stays as it is.
        if (serviceMap == null) {
            return;
        }
        for (IServiceRegister service : serviceMap.values()) {
            service.register();
        }
    }

    /**
     * 注册服务链
     * @param id 服务编码
     * @param service 服务
     */
    public static void register(String id, IService service) {
        // 服务编码
        if (id == null || service == null) {
            return;
        }
        // 目前只报错不覆盖
        // 防止重复配置同样的服务
        if (mapping.get(id) != null) {
            // Throws before put, so the first registration wins and the duplicate is never stored.
            Throw.throwException(new StringBuilder(String.valueOf(id)).append(" 对应的服务方法重复，请检查配置").toString());
        }
        mapping.put(id, service);
        CommonLogger.debug(ToStringBuilder.reflectionToString(service));
    }

}
