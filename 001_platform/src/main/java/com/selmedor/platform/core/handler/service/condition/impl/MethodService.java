/*
 * Calls a named method by reflection on an object obtained from
 * Tool.LANG.getInstance(serviceObject) and returns what the method returns. serviceParams sets the
 * arguments: null passes the request data alone, blank makes a no-argument call, and otherwise
 * each comma-separated OGNL expression gives one argument. Lookup failures and failures in the
 * call are rethrown with the object and method names.
 */
package com.selmedor.platform.core.handler.service.condition.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

import org.apache.commons.lang.reflect.MethodUtils;
import org.springframework.beans.BeansException;

/**
 * 方法服务，调用serviceObject指定的对象上名为serviceMethod的方法
 * 未指定serviceParams时以封装的数据作为唯一参数，为空串时无参调用，否则按逗号分隔的表达式取参数
 */
public class MethodService extends AbstractConditionService {

    private String serviceObject;
    private String serviceMethod;
    private String serviceParams;

    /**
     * 执行指定的方法，返回方法结果
     *
     * @param context
     * @param data
     * @return
     */
    @Override
    public Object execute(Map<String, Object> context, IData data) {
        Object result = null;
        try {
            if (serviceObject == null) {
                // With no serviceObject, nothing is called and null is returned; saveResult then
                // stores nothing, and the link still runs.
                return result;
            }
            Throw.throwIfNull(serviceObject, "方法服务" + super.getId() + "的serviceObject为空，请检查");
            Throw.throwIfNull(serviceMethod, "方法服务" + super.getId() + "的serviceMethod为空，请检查");
            final Object service = Tool.LANG.getInstance(serviceObject);// 找到对应的bean
            if (serviceParams == null) {
                // The request data is passed as the only argument.
                result = MethodUtils.invokeMethod(service, serviceMethod, new Object[]{data.getData()});
            } else {
                // A blank value such as "  " means a no-argument call.
                if ("".equals(serviceParams.trim())) {
                    result = MethodUtils.invokeMethod(service, serviceMethod, new Object[0]);
                } else {
                    // For example, "id,name" gives two OGNL expressions, each evaluated against
                    // the request data with the context, and they become the arguments in that
                    // order.
                    String[] argNames = serviceParams.split(",");
                    Object[] args = Tool.BEAN.getOgnlValue(data.getData(), argNames, context);
                    // MethodUtils picks a method by its name and the runtime types of the
                    // arguments.
                    result = MethodUtils.invokeMethod(service, serviceMethod, args);
                }
            }
        } catch (BeansException be) {
            // A Spring bean lookup failure is reported as a missing service object.
            Throw.throwException("找不到名称为 " + serviceObject + " 的服务对象：" + be.getLocalizedMessage(), be);
        } catch (Exception e) {
            // Any other failure, including exceptions thrown by the invoked method, is rethrown
            // with the object and method names.
            Throw.throwException("执行" + serviceObject + "的方法" + serviceMethod + "出现异常：" + e.getLocalizedMessage(), e);
        }
        return result;
    }

    public String getServiceObject() {
        return serviceObject;
    }

    public void setServiceObject(String serviceObject) {
        this.serviceObject = serviceObject;
    }

    public String getServiceMethod() {
        return serviceMethod;
    }

    public void setServiceMethod(String serviceMethod) {
        this.serviceMethod = serviceMethod;
    }

    public String getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(String serviceParams) {
        this.serviceParams = serviceParams;
    }
}
