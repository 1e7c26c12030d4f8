package com.selmedor.platform.core.init;

import com.selmedor.platform.core.dependgraph.DependGraphUtils;
import com.selmedor.platform.core.dependgraph.impl.DependGraphNode;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.factory.FactoryUtils;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class InitManage {

    /**
     * 扫描路径
     */
    private static String scanPackage = "com.selmedor";

    /**
     * @param scanPackage 设置 scanPackage属性
     */
    public void setScanPackage(String scanPackage) {
        // This instance setter writes a static field, so it must run before initialize to affect
        // the scan.
        InitManage.scanPackage = scanPackage;
    }

    /**
     * 初始化
     */
    public static void initialize() {
        long start = System.currentTimeMillis();
        CommonLogger.debug("Platform init start...");
        // An old JDK is only logged; startup continues.
        if (ToolConsts.JDK_VERSION < 1.6) {
            CommonLogger.error("The JDK Version is error.Please Check ...");
        }
        printCopyright();
        init();
        CommonLogger.debug(new StringBuilder("Platform init success in ").append((System.currentTimeMillis() - start))
                .append(" ms ...").toString());
    }

    /**
     * 输出平台基本信息
     */
    private static void printCopyright() {
        InputStream is = null;
        try {
            is = Tool.IO.getInputStream("copyright.txt", InitManage.class);
            Iterator<String> i = Tool.IO.iterator(is, "UTF-8");
            while (i.hasNext()) {
                CommonLogger.debug(i.next());
            }
        } finally {
            Tool.IO.closeQuietly(is);
        }
    }

    /**
     * 初始化包涵扫描方式
     */
    private static void init() {
        // A blank package skips both scans, so neither @Init classes nor InitRegister
        // implementations run.
        if (scanPackage == null || "".equals(scanPackage.trim())) {
            return;
        }
        // 获取含有Init注解的Class
        List<Class<?>> init = Tool.LANG.scanClassIncludeAnno(scanPackage, Init.class);
        // 排序 按order，然后根据依赖关系排序
        if (init != null) {
            List<InitClass> list = new ArrayList<InitClass>();
            for (Class<?> r : init) {
                if (ToolConsts.DEFAULT_CLASS_FILTER.accept(r)) {
                    // Constructing InitClass creates the bean, so every @Init bean exists before
                    // any init method runs; a creation failure ends the scan through Throw.
                    list.add(new InitClass(r, r.getAnnotation(Init.class)));
                }
            }
            // Ascending order value, so order 1 comes before order 5. The dependency sort below
            // decides the final sequence.
            Collections.sort(list, new Comparator<InitClass>() {
                @Override
                public int compare(InitClass o1, InitClass o2) {
                    return o1.getOrder() - o2.getOrder();
                }
            });
            // Reorders by the depends declared in each annotation, matched by class name.
            list = DependGraphUtils.sort(list);
            for (InitClass i : list) {
                // 执行init
                i.init();
            }
            // Stored only after every init method has succeeded. A failing init throws out of the
            // loop, so the list stays as it was and destory has nothing to undo.
            InitManage.list = list;
        }
        // 没有使用Init注解的扫描方式
        @SuppressWarnings("unchecked")
        List<Class<InitRegister>> register = Tool.LANG.scanClass(scanPackage, InitRegister.class);
        if (register != null) {
            for (Class<InitRegister> r : register) {
                try {
                    if (ToolConsts.DEFAULT_CLASS_FILTER.accept(r)) {
                        r.newInstance().register();
                    }
                } catch (Exception e) {
                    CommonLogger.error(new StringBuilder("the registor method of ").append(r)
                            .append(" has occured exception, ignore the exception").toString(), e);
                }
            }
        }
    }

    /**
     * 初始化对象
     */
    private static List<InitClass> list = null;

    /**
     * 按初始化的逆序执行销毁方法
     */
    public static void destory() {
        if (list != null) {
            // Reverse order, so the bean initialised last is destroyed first. A throwing destroy
            // method stops the loop, and earlier beans are not destroyed.
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).destory();
            }
        }
    }

    /**
     * 内部类 初始化实体
     */
    private static class InitClass extends DependGraphNode {

        /**
         * 实体的实例对象
         */
        private Object bean;

        /**
         * 顺序
         */
        private int order;

        /**
         * 初始化方法
         */
        private Method initMethod;

        /**
         * 销毁方法
         */
        private Method destoryMethod;

        /**
         * @param cls 实体类
         * @param init 初始化注解
         */
        private InitClass(Class<?> cls, Init init) {
            // The node id is the class name, and depends are turned into class names so the graph
            // can link nodes by id.
            super(cls.getName(), Tool.LANG.getClassNames(init.depends()));
            try {
                this.bean = FactoryUtils.create(cls);
                this.order = init.order();
                // Method names from the annotation are resolved once here; a name that does not
                // resolve yields null, and that step is skipped later.
                this.initMethod = getMethod(cls, init.init());
                this.destoryMethod = getMethod(cls, init.destory());
            } catch (Exception e) {
                Throw.throwException(new StringBuilder("initialize the bean of ").append(cls.getName())
                        .append(" has occured exception").toString(), e);
            }
        }

        /**
         * 初始化对象
         */
        private void init() {
            initInvoked();
        }

        /**
         * 执行初始化方法
         */
        private void initInvoked() {
            try {
                if (bean != null && initMethod != null) {
                    CommonLogger.debug(new StringBuilder("start execute the initialize method of ").append(this.getId())
                            .append(":").append(initMethod).toString());
                    initMethod.invoke(bean);
                    CommonLogger.debug(new StringBuilder("the initialize method of ").append(this.getId())
                            .append(" has success complete:").append(initMethod).toString());
                }
            } catch (Exception e) {
                // The failure is logged and then rethrown wrapped, which stops the remaining
                // initialisation.
                CommonLogger.error(
                        new StringBuilder("the initialize method of ").append(this.getId())
                        .append(" has occured exception:").append(initMethod).toString(),
                        e);
                Throw.throwException(new StringBuilder("the initialize method of ").append(this.getId())
                        .append(" has occured exception:").append(initMethod).toString(), e);
            }
        }

        /**
         * 销毁
         */
        private void destory() {
            try {
                if (bean != null && destoryMethod != null) {
                    CommonLogger.debug(new StringBuilder("start execute the destroy method of ").append(this.getId())
                            .append(":").append(destoryMethod).toString());
                    destoryMethod.invoke(bean);
                    CommonLogger.debug(new StringBuilder("the destroy method of ").append(this.getId())
                            .append(" has success complete:").append(destoryMethod).toString());
                }
            } catch (Exception e) {
                CommonLogger.error(new StringBuilder("the destroy method of ").append(this.getId())
                        .append(" has occured exception:").append(destoryMethod).toString(), e);
                Throw.throwException(new StringBuilder("the destroy method of ").append(this.getId())
                        .append(" has occured exception:").append(destoryMethod).toString(), e);
            }

        }

        /**
         * @return 返回 order属性
         */
        private int getOrder() {
            return order;
        }

        /**
         * 按名称获取无参公共方法，名称为空或找不到时返回null
         * @param cls 类
         * @param methodName 方法名
         * @return 方法
         */
        private Method getMethod(Class<?> cls, String methodName) {
            try {
                if (methodName == null || "".equals(methodName.trim())) {
                    return null;
                }
                // Finds only public no-argument methods, inherited ones included; any lookup
                // failure returns null.
                return cls.getMethod(methodName.trim());
            } catch (Exception e) {
                return null;
            }
        }

    }

}
