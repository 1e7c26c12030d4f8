/*
 * Base for chain nodes that run only when a condition holds. service(context, data) evaluates the
 * OGNL condition and, if it holds, calls the subclass's execute. It then stores the returned value
 * through saveResult and passes control to the service whose registered id is link. One call
 * therefore walks the whole linked chain, with every node sharing one context and result. When the
 * condition fails, neither this node nor anything linked after it runs.
 */
package com.selmedor.platform.core.handler.service.condition.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.handler.service.base.IService;
import com.selmedor.platform.core.handler.service.base.impl.AbstractService;
import com.selmedor.platform.core.handler.service.condition.IConditionService;
import com.selmedor.platform.core.handler.service.register.ServiceManage;
import com.selmedor.platform.core.handler.service.sequence.ISequenceService;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

/**
 * 条件表达式的抽象实现类，定义了条件表达式的特有属性，在串行的Service基础上实现了特有的执行过程和get/set方法
 */
public abstract class AbstractConditionService extends AbstractService implements IConditionService, ISequenceService {

    private String condition;// 条件表达式
    private String attr;// 结果保存到内存的名称
    private String sessionAttr;// 结果保存到session中的名称
    private String serviceAttr;// 结果保存到环境的属性名称
    /**
     * Returned by isFinal(), which saveResult checks before filling the FINAL slot.
     */
    private boolean isFinal;// 是否作为最终结果
    /**
     * Id of the next service, resolved through ServiceManage each time next() runs.
     */
    private String link;// 连接的下一个服务

    /**
     * 执行具体的条件表达式，返回Boolean值即可
     *
     * @param context
     * @param data
     * @return
     */
    @Override
    public boolean match(Map<String, Object> context, IData data) {
        boolean match = true;
        // A null or empty condition always matches.
        if (condition == null || "".equals(condition)) {
            return match;
        }
        try {
            // The request data is the OGNL root and the context is the OGNL context, so values
            // saved earlier in the chain are reachable; the outcome is taken as a boolean.
            match = Tool.BEAN.getOgnlValue(data.getData(), condition, context, boolean.class);
        } catch (Exception e) {
            // An evaluation error is reported together with the expression text.
            Throw.throwException("解析条件表达式 " + condition + " 并判断其是否成立时出现异常", e);
        }
        return match;
    }

    /**
     * 首先判断条件表达式是否成立，成立则执行并保存结果，再调用下一个服务
     *
     * @param context
     * @param data
     */
    @Override
    public void service(Map<String, Object> context, IData data) {
        if (match(context, data)) {
            Object value = execute(context, data);// 执行具体的处理，返回执行结果
            // saveResult receives this node, so its own attribute names and its isFinal flag
            // decide where the value goes.
            saveResult(this, context, value);
            // The next node is looked up again on every call, so the linked service must be
            // registered by the time this runs.
            IService next = next();
            if (next != null) {
                // The next node is entered through service(context, data), skipping its
                // validators; if it is a condition service, its own condition is checked first.
                next.service(context, data);
            }
        }
    }

    /**
     * 根据link定义的下一级ServiceID，找到下一级的Service
     *
     * @return
     */
    @Override
    public IService next() {
        if (link == null || "".equals(link)) {
            return null;
        }
        IService service = ServiceManage.getService(link);
        if (service == null) {
            // A link to an unregistered id is an error rather than the end of the chain.
            Throw.throwException("没有找到ID为 " + link + " 的服务类");
        }
        return service;
    }

    // ~~~~~~~~~~~~~~~~~~~~~~
    // ~ 各个实现类的处理不同，但目的是获得结果 ~
    // ~~~~~~~~~~~~~ 以及相同的get/set方法 ~~~~~~

    /**
     * 抽象方法，具体的执行过程，需要子类实现，最终的目的是获得一个结果对象，然后将结果分别定义到不同容器中
     *
     * @return 实际结果对象
     */
    public abstract Object execute(Map<String, Object> context, IData data);

    /**
     * @return the condition
     */
    public String getCondition() {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public void setCondition(String condition) {
        // The value is stored after passing through Tool.STRING.replaceXmlChar, so getCondition
        // returns the processed text, not the raw argument.
        this.condition = Tool.STRING.replaceXmlChar(condition);
    }

    /**
     * @return the attr
     */
    public String getAttr() {
        return attr;
    }

    /**
     * @param attr the attr to set
     */
    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * @return the sessionAttr
     */
    public String getSessionAttr() {
        return sessionAttr;
    }

    /**
     * @param sessionAttr the sessionAttr to set
     */
    public void setSessionAttr(String sessionAttr) {
        this.sessionAttr = sessionAttr;
    }

    /**
     * @return the serviceAttr
     */
    public String getServiceAttr() {
        return serviceAttr;
    }

    /**
     * @param serviceAttr the serviceAttr to set
     */
    public void setServiceAttr(String serviceAttr) {
        this.serviceAttr = serviceAttr;
    }

    /**
     * @return the isFinal
     */
    @Override
    public boolean isFinal() {
        // Overrides the base default so that the configured flag decides whether this node's value
        // can fill the FINAL slot.
        return isFinal;
    }

    /**
     * @param isFinal the isFinal to set
     */
    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public void transferFinal(String isFinal) {
        // Accepts the flag as a string and converts it with Tool.LANG.string2Boolean.
        this.isFinal = Tool.LANG.string2Boolean(isFinal);
    }

    /**
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        this.link = link;
    }

}
