/*
 * Creates objects by first asking the Spring container and, when that lookup throws for any
 * reason, including a container that has not been set yet, falling back to the inherited
 * BaseObjectFactory behaviour.
 */
package com.selmedor.platform.core.spring.factory;

import com.selmedor.platform.core.factory.impl.BaseObjectFactory;
import com.selmedor.platform.core.spring.util.SpringHelp;

/**
 * 
 * spring生成对象工厂<br>
 * 使用spring生成对象，如果spring容器没有实例时，则使用{@link BaseObjectFactory}来生成对象
 * 
 */
public class SpringObjectFactory extends BaseObjectFactory {
    @Override
    public <E> E create(Class<E> clazz) {
        try {
            return SpringHelp.getBean(clazz);
        } catch (Exception e) {
            return super.create(clazz);
        }
    }
    
    @Override
    public Object create(String className) {
        try {
            return SpringHelp.getBean(className);
        } catch (Exception e) {
            // A failed lookup by name resolves the class through the parent and retries
            // create(Class), which tries Spring by type before the parent's own creation path.
            Class<?> cls = super.getClass(className);
            return create(cls);
        }
    }

    @Override
    public Object create(String className, Object[] args) {
        try {
            return SpringHelp.getApplicationContext().getBean(className, args);
        } catch (Exception e) {
            return super.create(className, args);
        }
    }

    @Override
    public Object create(String className, Object[] args, Class<?>[] argTypes) {
        try {
            // Only args reach Spring here; argTypes are used only by the fallback.
            return SpringHelp.getApplicationContext().getBean(className, args);
        } catch (Exception e) {
            return super.create(className, args, argTypes);
        }
    }
}
