/*
 * Wraps a reflective Method so it can be called with a single parameter object. The constructor
 * turns a list of argument expressions into argNames, indexed by parameter position. invoke then
 * asks the IParamConvert, for each declared parameter, to extract a value from that object using
 * the expression at the same index. The converter must be set, in the constructor or through
 * setConvert, before invoke is called.
 */
package com.selmedor.platform.core.reflect;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.reflect.convert.IParamConvert;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 方法包装类:使处理方法支持多参数的传入
 * 
 */
public class MethodWrap implements Serializable {
    private static final long serialVersionUID = 713289286180221048L;
    private Method method;// 处理方法
    private String[] argNames;// 参数名
    private IParamConvert convert;// 参数转换器

    /**
     * 用method和args构造一个方法包装类，不设置参数转换器
     * 
     * @param method
     * @param args
     */
    public MethodWrap(Method method, String[] args) {
        this(method, args, null);
    }

    /**
     * 用method、args和paramConvert构造一个方法包装类
     * 
     * @param method 原始方法
     * @param args 获取参数的表达式列表，成员可以直接是表达式（按位置对应参数），
     *            也可以是"序号=表达式"的形式，如args=[0=arg0 1=arg1 2=arg2]
     * @param paramConvert 参数转换器 为null则不设置
     */
    public MethodWrap(Method method, String[] args, IParamConvert paramConvert) {
        try {
            this.method = method;
            if (paramConvert != null) {
                this.convert = paramConvert;
            }
            // With null args, argNames stays null and getArgName gives a null expression for every
            // parameter.
            if (args != null) {
                // 获取真正参数个数
                int l = args.length;
                // The array size is the larger of args.length and the highest explicit index plus
                // one; for [a, 3=b] it is max(2, 3+1) = 4.
                for (String arg : args) {
                    if (-1 != arg.indexOf('=')) {
                        int i = Integer.parseInt(arg.split("=")[0]);
                        l = l > i ? l : i + 1;
                    }
                }
                argNames = new String[l];
                // Plain entries fill the slot matching their own position in args, so in [a, 3=b]
                // slot 1 stays null because the entry at position 1 is an indexed one.
                for (int i = 0, j = args.length; i < j; i++) {
                    if (-1 == args[i].indexOf('=')) {
                        argNames[i] = args[i].trim();
                    }
                }
                // Indexed entries are applied after plain ones and overwrite them: [x, 0=y] leaves
                // slot 0 as y.
                for (String arg : args) {
                    if (-1 != arg.indexOf('=')) {
                        argNames[Integer.parseInt(arg.split("=")[0])] = arg.split("=")[1].trim();
                    }
                }
            }
        } catch (Exception e) {
            Throw.throwException("\u5305\u88c5\u65b9\u6cd5\u65f6\u51fa\u73b0\u5f02\u5e38", e);
        }
    }

    /**
     * 用param对原方法进行调用
     * 
     * @param param 参数对象
     * @return 原方法的返回值
     */
    public Object invoke(Object param) {
        Method handlerMethod = getMethod();
        try {
            // A new handler instance is created on every call, so no instance state carries over
            // between invocations, and the declaring class needs an accessible no-argument
            // constructor.
            Object handler = handlerMethod.getDeclaringClass().newInstance();
            Class<?> types[] = handlerMethod.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0, j = types.length; i < j; i++) {
                Class<?> type = types[i];
                String name = getArgName(i);
                args[i] = convert.convert(type, name, param);
            }
            return handlerMethod.invoke(handler, args);
        } catch (Exception e) {
            return Throw.throwException("\u8c03\u7528\u65b9\u6cd5\u51fa\u73b0\u5f02\u5e38\uff0c\u65b9\u6cd5:" + handlerMethod, e);
        }
    }

    /**
     * 设置参数转换器
     * 
     * @param paramConvert 参数转换器
     */
    public void setConvert(IParamConvert paramConvert) {
        this.convert = paramConvert;
    }

    /**
     * 获取参数转换器
     * 
     * @return 返回参数转换器
     */
    public IParamConvert getConvert() {
        return convert;
    }

    /**
     * 获取处理方法
     * 
     * @return Method
     */
    private Method getMethod() {
        return method;
    }

    /**
     * 通过索引获取相对参数名
     * 
     * @param index 参数索引
     * @return 返回参数名
     */
    private String getArgName(int index) {
        // Parameters beyond the expression list pass a null expression to the converter instead of
        // failing.
        if (index < 0 || argNames == null || index >= argNames.length) {
            return null;
        } else {
            return argNames[index];
        }
    }
}
