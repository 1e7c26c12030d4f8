/*
 * Base class for services that runs one call as a pipeline around a single Result: validation, the
 * business step, then after-processing. service(IData) starts a Result aimed at the success view
 * and runs the validators in order. The first failure either returns early with an error view and
 * message or is passed to Throw.throwException. Otherwise it puts the result into a fresh context
 * map under RESULT_KEY, calls the subclass's service(context, data), and then runs each
 * after-service with that same context and result. Subclasses file their values through
 * saveResult, which finds the result again through getResult.
 */
package com.selmedor.platform.core.handler.service.base.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.handler.result.IResult;
import com.selmedor.platform.core.handler.result.ResultType;
import com.selmedor.platform.core.handler.result.impl.Result;
import com.selmedor.platform.core.handler.service.base.IAfterService;
import com.selmedor.platform.core.handler.service.base.IService;
import com.selmedor.platform.core.handler.service.register.ServiceManage;
import com.selmedor.platform.core.validate.error.IError;
import com.selmedor.platform.core.validate.validate.IValidate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 服务实现类的基类，对service方法进行了统一的实现，并对数据的输入输出做了统一处理，定义了部分共有成员对象
 */
public abstract class AbstractService implements IService {

    private String id;// 服务ID
    private String view;// 处理成功后的跳转页面
    private String invalidView;// 校验失败后的跳转页面
    /**
     * Stays null until setValidate or setValidates is called; list order is the order the
     * validators run.
     */
    private List<IValidate> validates;// 格式校验
    /**
     * Stays null until setAfter or setAfters is called; list order is the order the after-services
     * run.
     */
    private List<IAfterService> afters;// 后置处理Service

    /**
     * 顶级服务方法，提供校验、后置处理、数据获取保存等功能
     *
     * @return 最终结果
     */
    @Override
    public IResult service(IData data) {
        // The result starts aimed at the success view; only a validation failure that has a view
        // replaces it.
        IResult result = new Result(view);// 最终结果

        // 执行校验
        if (validates != null) {
            // The first invalid error ends validation, so later validators never run for that
            // request.
            for (IValidate validate : validates) {
                IError error = validate.doValidate(data);
                // A null error counts as a pass, the same as a valid one.
                if (error != null && !error.isValid()) {
                    String errorView = error.getView();
                    // The error's own view wins, and invalidView is only the fallback. For
                    // example, with no view on the error and invalidView "input", the result goes
                    // to "input".
                    if (errorView == null || "".equals(errorView)) {
                        errorView = getInvalidView();
                    }
                    if (errorView != null && !"".equals(errorView)) {// 控制器不为空，进行统一跳转
                        result.setView(errorView);// 设置新的跳转视图
                        result.add(ResultType.ERROR, "error", error.getMessage());// 设置错误信息
                        return result;
                    } else {// 否则抛出异常
                        // With neither view set, the message goes to Throw.throwException instead
                        // of into a result.
                        Throw.throwException(error.getMessage());
                    }
                }
            }
        }
        // 参数校验通过进行后续处理
        Map<String, Object> context = new HashMap<String, Object>();// 创建处理上下文
        // Nested services reach this same result through the context, so getResult fails if this
        // entry is removed or replaced by something other than a Result.
        context.put(RESULT_KEY, result);// 将结果写入上下文
        // Business step supplied by the subclass; any nested services it calls share this context
        // and result.
        this.service(context, data);// 调用业务处理
        if (afters != null) {// 如果存在后处理，调用进行后续处理
            for (IAfterService after : afters) {
                // After-services see whatever the business step stored in the context and may
                // change the result's view or entries.
                after.afterService(context, data, result);// 调用后处理
            }
            return result;// 返回结果
        } else {// 直接返回结果
            return result;
        }
    }

    /**
     * 设置了ID时，将服务注册到ServiceManage
     */
    @Override
    public void register() {
        // A service without an id is never registered, so a link lookup by id can only find
        // services that have one.
        if (id != null) {
            ServiceManage.register(id, this);
        }

    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getView() {
        return view;
    }

    /**
     * 设置实际跳转时的文件
     *
     * @param view
     */
    public void setView(String view) {
        this.view = view;
    }

    public String getInvalidView() {
        return invalidView;
    }

    /**
     * 设置校验失败时的文件
     *
     * @param invalidView
     */
    public void setInvalidView(String invalidView) {
        this.invalidView = invalidView;
    }

    /**
     * Returns the most recently added validator, or null when there are none.
     */
    public IValidate getValidate() {
        if (validates == null || validates.size() == 0) {
            return null;
        }
        return validates.get(validates.size() - 1);
    }

    /**
     * Appends rather than replaces, so repeated calls build up the list.
     */
    public void setValidate(IValidate validate) {
        if (validates == null) {
            validates = new ArrayList<IValidate>();
        }
        validates.add(validate);
    }

    public List<IValidate> getValidates() {
        return this.validates;
    }

    /**
     * The first call adopts the given list object itself, and later calls append to it.
     */
    public void setValidates(List<IValidate> validates) {
        if (this.validates == null) {
            this.validates = validates;
        } else {
            this.validates.addAll(validates);
        }
    }

    /**
     * Returns the most recently added after-service, or null when there are none.
     */
    public IAfterService getAfter() {
        if (afters == null || afters.size() == 0) {
            return null;
        }
        return afters.get(afters.size() - 1);
    }

    /**
     * Appends rather than replaces, so repeated calls build up the list.
     */
    public void setAfter(IAfterService after) {
        if (afters == null) {
            afters = new ArrayList<IAfterService>();
        }
        afters.add(after);
    }

    public List<IAfterService> getAfters() {
        return this.afters;
    }

    /**
     * The first call adopts the given list object itself, and later calls append to it.
     */
    public void setAfters(List<IAfterService> afters) {
        if (this.afters == null) {
            this.afters = afters;
        } else {
            this.afters.addAll(afters);
        }
    }

    /**
     * 如果isFinal为true，表示该结果应该作为最终结果
     *
     * @return
     */
    protected boolean isFinal() {
        // Default false; saveResult asks this before filling the FINAL slot, and subclasses may
        // override it.
        return false;
    }

    /**
     * 根据结果类型正确保存执行结果
     *
     * @param service 产生结果的服务
     * @param context 执行环境上下文
     * @param value   执行的结果
     */
    protected void saveResult(IService service, Map<String, Object> context, Object value) {
        // A null value saves nothing, so it neither overwrites earlier entries nor claims the
        // FINAL slot.
        if (value == null) {
            return;// 返回值为空，不作处理
        }
        // 正常的结果处理，根据ResultType枚举的属性，做结果保存处理
        IResult result = getResult(context);
        // Each ResultType is tried in turn. FINAL is filled only by a service whose isFinal() is
        // true, and only while the slot is still empty, so the first final value in a chain wins.
        // For any other type, the service property named by type.getAttr() gives a key, and a
        // non-empty key stores the value both in the result and in the context. Later services in
        // the chain can then read it by that key; for example, a key "user" makes the value
        // available as "user".
        for (ResultType type : resultType) {
            try {
                if (type.equals(ResultType.FINAL)) {// 如果是最终结果，单独处理
                    if (service instanceof AbstractService && ((AbstractService) service).isFinal()) {
                        // 如果还没有最终结果，且service指定是此结果，则放入Result；否则跳过
                        if (result.getMap(type) == null) {
                            result.add(ResultType.FINAL, ResultType.FINAL.name(), value);
                        }
                    }
                } else {// 非最终结果处理，根据配置保存到多个不同的容器
                    String attr = BeanUtils.getProperty(service, type.getAttr());
                    if (attr != null && !"".equals(attr)) {
                        result.add(type, attr, value);
                        context.put(attr, value);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The long qualified key keeps this entry apart from the attribute names that saveResult also
     * writes into the context.
     */
    private static String RESULT_KEY = "com.selmedor.platform.core.handler.service.base.impl.AbstractService.RESULT_KEY";// 结果数据在上下文中的存放key
    /**
     * Cached once, so saveResult does not rebuild the values() array on each call.
     */
    private static ResultType[] resultType = ResultType.values();// 结果类型

    private IResult getResult(Map<String, Object> context) {
        Object result = context.get(RESULT_KEY);
        // A missing entry or any object other than a Result is an error, not a silent new result.
        if (result == null || !(result instanceof Result)) {
            Throw.throwException("执行环境中的结果被非法修改了，请检查是否执行过清空环境等操作");
        }
        return (IResult) result;
    }

}
