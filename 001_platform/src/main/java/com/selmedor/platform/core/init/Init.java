/*
 * Runtime annotation on classes that names their init and destroy methods, an order and the
 * classes they depend on. The defaults are init, destory, 0 and none.
 */
package com.selmedor.platform.core.init;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在启动时由InitManage初始化的类
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Init {

    public String init() default "init";

    public String destory() default "destory";

    public int order() default 0;

    public Class<?>[] depends() default {};
}
