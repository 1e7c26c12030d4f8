/*
 * Routes every non-null placeholder value through Config: the value is stored under its property
 * name, and whatever Config then returns for that name replaces the raw value, while null values
 * keep Spring's default conversion.
 */
package com.selmedor.platform.core.spring.init;

import com.selmedor.platform.core.config.Config;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 重写spring配置键值转换器，添加配置相关内容<br>
 * 在Spring容器初始化开始时就注入Config内容<br>
 * 
 */
public class SpringPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
    @Override
    protected String convertProperty(String propertyName, String propertyValue) {
        if (propertyValue != null) {
            Config.setConfig(propertyName, propertyValue);
            return Config.getConfig(propertyName);
        }
        return super.convertProperty(propertyName, propertyValue);
    }
}
