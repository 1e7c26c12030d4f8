package com.selmedor.platform.web.returnlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于将标注了ShowReturnLink注解method的返回页面，显示上一页面的连接
 * @Class   Name: ShowReturnLink
 **/
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ShowReturnLink {
    
    /**
     * 返回连接的ID
     **/
    String[] showLinks();

}
