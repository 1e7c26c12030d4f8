/*
 * Holds the Spring ApplicationContext in a static field, set by Spring through
 * setApplicationContext when this component is created, and exposes static lookups against it.
 * Every lookup goes through getApplicationContext, so calls made before the context is injected
 * fail through Throw.throwIfNull rather than returning null. hasInit lets callers test for this
 * first. Lookup by type falls back to choosing among all beans of that type when Spring cannot
 * return a single one.
 */
package com.selmedor.platform.core.spring.util;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.factory.IDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring容器辅助类，用于获取Spring容器及容器中的实例<br>
 * 
 */
@Component
public class SpringHelp implements ApplicationContextAware {
    // 容器对象
    private static ApplicationContext context = null;

    public void setApplicationContext(ApplicationContext applicationContext) {
        // The field is static, so all callers share the most recently injected context.
        context = applicationContext;
    }

    /**
     * 判断spring容器是否已经设置
     * 
     * @return 返回是否成功
     */
    public static boolean hasInit() {
        if (context != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取spring容器<br>
     * 返回不会为null，如果容器未初始化完成，则会抛出异常
     * 
     * @return spring容器
     */
    public static ApplicationContext getApplicationContext() {
        return Throw.throwIfNull(context, "Spring\u5bb9\u5668\u5c1a\u672a\u521d\u59cb\u5316");
    }

    /**
     * 通过名字获取对应的实例<br>
     * 如果硬要获取原型实例，请使用{@link SpringHelp#getBeansOfType(Class)}获取原型实例列表，然后
     * 通过名字找到原型实例
     * 
     * @param name
     *            Spring容器中装配的实例名
     * @return spring容器中装配的实例
     */
    public static Object getBean(String name) {
        return getApplicationContext().getBean(name);
    }

    /**
     * 通过Class获取对应的实例<br>
     * 如果无法直接获取唯一实例，则从该类型的所有实例中选取：实现了{@link IDefault}的取默认实例，否则取第一个<br>
     * 如果硬要获取原型实例，请使用{@link SpringHelp#getBeansOfType(Class)}获取原型实例列表，然后
     * 通过名字找到原型实例
     * 
     * @param clazz
     *            Sring容器中装配的类信息
     * @return spring容器中装配的实例
     */
    @SuppressWarnings("unchecked")
    public static <E> E getBean(Class<E> clazz) {
        try {
            // Spring's getBean(Class) throws when there is no bean of the type or more than one;
            // the catch then chooses from all candidates.
            return getApplicationContext().getBean(clazz);
        } catch (Exception e) {
            try {
                Map<String, E> beans = getBeansOfType(clazz);
                if (beans != null && !beans.isEmpty()) {
                    // For IDefault types, only a bean whose isDefault is true is returned; if none
                    // is, the loop ends and the original exception is reported.
                    if (IDefault.class.isAssignableFrom(clazz)) {
                        for (E bean : beans.values()) {
                            if (((IDefault) bean).isDefault()) {
                                return bean;
                            }
                        }
                    } else {
                        // Other types take the first value in the map's iteration order.
                        return beans.values().iterator().next();
                    }
                }
            } catch (Exception e1) {
                // 忽略，统一抛出原始异常
            }
            // Reached when the map is empty, when no IDefault bean is default, or when the
            // fallback itself failed; the first exception e is passed on as the cause, not e1.
            return Throw.throwException("\u4eceSpring\u5bb9\u5668\u4e2d\u83b7\u53d6" + clazz.getName() + "\u7684\u5b9e\u4f8b\u51fa\u73b0\u5f02\u5e38", e);
        }
    }

    /**
     * 通过名字以及类型共同获取对应的实例<br>
     * 如果硬要获取原型实例，请使用{@link SpringHelp#getBeansOfType(Class)}获取原型实例列表，然后
     * 通过名字找到原型实例
     * 
     * @param name
     *            Spring容器中装配的实例名
     * @param clazz
     *            Sring容器中装配的类
     * @return spring容器中装配的实例
     */
    public static <E> E getBean(String name, Class<E> clazz) {
        return getApplicationContext().getBean(name, clazz);
    }

    /**
     * 获取某一类型的所有实例<br>
     * 主要用于要获取原型实例的场景<br>
     * 不会返回null
     * 
     * @param clazz
     *            Sring容器中装配的类
     * @return 返回容器中的所有对象
     */
    public static <E> Map<String, E> getBeansOfType(Class<E> clazz) {
        return getApplicationContext().getBeansOfType(clazz);
    }

    /**
     * 获取某一类型的所有实例<br>
     * 主要用于要获取原型实例的场景<br>
     * 可能返回null
     * 
     * @param clazz
     *            Sring容器中装配的类
     * @return 返回容器中的所有对象
     */
    public static <E> List<E> getBeanslistOfType(Class<E> clazz) {
        Map<String, E> map = getBeansOfType(clazz);
        // A null map yields null, while an empty map yields an empty list.
        if (map != null) {
            List<E> list = new ArrayList<E>(map.size());
            for (E e : map.values()) {
                list.add(e);
            }
            return list;
        }
        return null;
    }
}
