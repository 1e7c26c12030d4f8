/*
 * Resolves a method argument from a parent object by evaluating an OGNL expression on it through
 * Tool.BEAN, with a shortcut that passes the parent through unchanged.
 */
package com.selmedor.platform.core.reflect.convert.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.reflect.convert.IParamConvert;
import com.selmedor.platform.core.util.Tool;

/**
 * 参数转换器实现:Ognl<br>
 */
public class OgnlParamConvert implements IParamConvert {
    @Override
    public Object convert(Class<?> argClass, String forExpression, Object parentArg) {
        try {
            // 表达式为self且类型匹配时直接返回参数对象本身
            if ("self".equalsIgnoreCase(forExpression) && argClass.isAssignableFrom(parentArg.getClass())) {
                return parentArg;
            }
            return Tool.BEAN.getOgnlValue(parentArg, forExpression, argClass);
        } catch (Exception e) {
            return Throw.throwException("\u4f7f\u7528OGNL\u4ece\u53c2\u6570\u5bf9\u8c61\u4e2d\u83b7\u53d6\u53c2\u6570\u51fa\u73b0\u5f02\u5e38", e);
        }
    }
}
