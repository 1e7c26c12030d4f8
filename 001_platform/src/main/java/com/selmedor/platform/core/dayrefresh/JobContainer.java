/*
 * Collects every class under scanPackage carrying @DayRefresh, wraps each in a DayRefreshClass and
 * keeps them in one static list. init builds that list, sorts it by order, then passes it through
 * DependGraphUtils.sort, stores it and runs one pass that skips jobs whose invokeOnInit is false.
 * refresh runs a later pass over every stored job in the same order. setScanPackage writes a
 * static field, so it must be called before init to change what is scanned.
 */
package com.selmedor.platform.core.dayrefresh;

import com.selmedor.platform.core.consts.CommonConsts;
import com.selmedor.platform.core.dependgraph.DependGraphUtils;
import com.selmedor.platform.core.dependgraph.impl.DependGraphNode;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 周期任务执行容器
 */
@Init
public class JobContainer {

    /**
     * Stays null until init completes, and innerRefresh treats null or empty as nothing to do, so
     * refresh before init does nothing.
     */
    private static List<DayRefreshClass> list = null;

    private static String scanPackage = "com.selmedor";

    public void setScanPackage(String scanPackage) {
        JobContainer.scanPackage = scanPackage;
    }

    @SuppressWarnings("unchecked")
    public void init() {
        // A null or blank package turns init off entirely, leaving the list null.
        if (scanPackage == null || "".equals(scanPackage.trim())) {
            return;
        }
        List<Class<?>> refresh = Tool.LANG.scanClassIncludeAnno(scanPackage,
                DayRefresh.class);
        if (refresh != null) {
            // This local list shadows the static field, which is replaced only after both sorts
            // finish.
            List<DayRefreshClass> list = new ArrayList<DayRefreshClass>();
            for (Class<?> r : refresh) {
                try {
                    // Classes the filter rejects are skipped quietly; a class whose wrapper cannot
                    // be built, e.g. one without a matching public method, is logged at debug
                    // level and left out.
                    if (CommonConsts.DEFAULT_CLASS_FILTER.accept(r)) {
                        list.add(new DayRefreshClass(r, r
                                .getAnnotation(DayRefresh.class)));
                    }
                }
                catch (Exception ignore) {
                    CommonLogger.debug("初始化" + r.getName() + "失败", ignore);
                }
            }
            // Ascending by order, e.g. orders 5, -1, 0 become -1, 0, 5; Collections.sort is
            // stable, so equal orders keep scan order.
            Collections.sort(list, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    return ((DayRefreshClass) o1).getOrder()
                            - ((DayRefreshClass) o2).getOrder();
                }

            });
            // The dependency sort's result replaces the order-sorted list before it is published.
            list = DependGraphUtils.sort(list);
            JobContainer.list = list;
            // The init pass uses true so jobs with invokeOnInit set to false wait for the first
            // refresh call.
            innerRefresh(true);
        }
    }

    /**
     * Runs every stored job, including those skipped during init.
     */
    public void refresh() {
        innerRefresh(false);
    }

    private void innerRefresh(boolean isInit) {
        if (list == null || list.isEmpty()) {
            return;
        }
        CommonLogger.info(Tool.DATE.getDateAndTime() + " 定时任务开始");
        for (DayRefreshClass i : list) {
            // The invokeOnInit check applies only to the init pass.
            if(isInit && !i.invokeOnInit) {
                continue;
            }
            i.refresh();
        }
        CommonLogger.info(Tool.DATE.getDateAndTime() + " 定时任务结束");
    }

    /**
     * Graph node whose id is the job's class name and whose dependencies come from the
     * annotation's depends classes through Tool.LANG.getClassNames.
     */
    private static class DayRefreshClass extends DependGraphNode {

        private Class<?> cls;

        private int order;

        private Method refreshMethod;
        
        private boolean invokeOnInit;

        private DayRefreshClass(Class<?> cls, DayRefresh refresh) {
            super(cls.getName(), Tool.LANG.getClassNames(refresh.depends()));
            try {
                this.cls = cls;
                this.order = refresh.order();
                // getMethod finds only public methods with no parameters, and trimming lets "
                // refresh " match refresh; any failure here is handed to Throw.throwException with
                // its cause.
                this.refreshMethod = cls.getMethod(refresh.refresh().trim());
                this.invokeOnInit = refresh.invokeOnInit();
            }
            catch (Exception e) {
                Throw.throwException("根据刷新注解包装成刷新类时出现异常", e);
            }
        }

        private int getOrder() {
            return order;
        }

        private void refresh() {
            String name = super.getId();
            try {
                if (refreshMethod != null) {
                    CommonLogger.debug(Tool.DATE.getDateAndTime() + " 开始执行"
                            + name + "的刷新方法" + refreshMethod);
                    // A fresh instance is made through the no-argument constructor on every run,
                    // so only static state carries over between runs.
                    Object bean = cls.newInstance();
                    if (bean != null) {
                        refreshMethod.invoke(bean);
                    }
                    CommonLogger.debug(Tool.DATE.getDateAndTime() + " 调用"
                            + name + "的刷新方法" + refreshMethod + "结束");
                }

            }
            catch (Exception e) {
                CommonLogger.error(Tool.DATE.getDateAndTime() + " 调用" + name
                        + "的刷新方法" + refreshMethod + "出现异常", e);
            }
        }

    }

}
