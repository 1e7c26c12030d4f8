/*
 * Reflection and classpath helpers reached through one lazily created shared instance:
 * null-tolerant equality, argument-type extraction, flag parsing, bean-or-class instantiation, and
 * scans of packages or directories. Each public package scan splits a comma-separated list, turns
 * dots into slashes, and passes every part to a private worker. The worker asks
 * ToolConsts.DEFAULT_RESOURCE_RESOLVER for all .class resources below that path and derives a
 * binary class name from each URL. It loads the class through the context class loader and applies
 * the caller's filter. One list of already-seen relative paths is shared by all parts of a call,
 * so each class is examined at most once per call.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.filter.classfilter.IClassFilter;
import com.selmedor.platform.core.filter.classfilter.impl.AnnoClassFilter;
import com.selmedor.platform.core.filter.classfilter.impl.ParentClassFilter;
import com.selmedor.platform.core.filter.fieldfilter.IFieldFilter;
import com.selmedor.platform.core.filter.fieldfilter.impl.AnnoFieldFilter;
import com.selmedor.platform.core.filter.methodfilter.IMethodFilter;
import com.selmedor.platform.core.filter.methodfilter.impl.AnnoMethodFilter;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.util.ToolConsts;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.util.ResourceUtils;

/**
 * 核心工具类
 * 
 */
public class LangUtils {
    private LangUtils() {
    }

    private static LangUtils lang = null;

    /**
     * Captured once, when LangUtils is initialized, from whichever thread triggers that; every
     * later scan loads classes through this loader regardless of the calling thread's own context
     * loader.
     */
    private static final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

    /**
     * Creates the instance on first call only; the inner null check under the class lock stops two
     * threads that both saw null from each building one.
     */
    public static LangUtils getSingleInstance() {
        if (lang == null) {
            synchronized (LangUtils.class) {
                if (lang == null) {
                    lang = new LangUtils();
                }
            }
        }
        return lang;
    }

    /**
     * 比较两个对象是否相等，如果都为null，也认为是相等
     * <p/>
     * 
     * @param object1
     * @param object2
     * @return 是否相等
     */
    public boolean safeEquals(final Object object1, final Object object2) {

        // Identity covers two nulls and the same reference, so equals is never called on null
        // below.
        if (object1 == object2) {
            return true;
        }

        // Exactly one side is null here, since the both-null case already returned true.
        if ((object1 == null) || (object2 == null)) {
            return false;
        }
        return object1.equals(object2);
    }

    /**
     * 获取Object数组中各元素对应的Class数组
     * 
     * @param array
     * @return
     */
    public Class<?>[] toClass(Object[] array) {
        // A null array maps to null and an empty one to a new empty array, so callers can tell "no
        // arguments given" from "zero arguments".
        if (array == null) {
            return null;
        } else if (array.length == 0) {
            return new Class[0];
        }

        Class[] classes = new Class[array.length];
        for (int i = 0; i < array.length; i++) {
            // Null elements give null entries, so the result keeps the same length and positions
            // as the input, e.g. {"a", null, 1} gives {String.class, null, Integer.class}.
            classes[i] = array[i] == null ? null : array[i].getClass();
        }
        return classes;
    }

    /**
     * 将1和Y,y,true,TRUE,转换为 Boolean 的 true;
     * 
     * @param val 要转换的值；
     * @return 如果这个值是非 null，并且是1,Y,y,true,TRUE 中的一个，就返回 true;
     */
    public boolean string2Boolean(String val) {
        // The constant is the receiver, so null yields false; equalsIgnoreCase also accepts mixed
        // case such as "True" or "y", and any other value, including "0" or "N", is false.
        return "1".equals(val) || "Y".equalsIgnoreCase(val) || "TRUE"
                .equalsIgnoreCase(val);
    }

    /**
     * 根据ID获得一个对象。如果不是个Spring配置的Bean, 就按照ID当做类名来处理
     * 
     * @param name 如果是个Spring配置的Bean，就返回这个Bean的实例(有可能是一个JDK Proxy), 否则当作类名处理并返回其新实例
     * @return 对象实例
     */
    public Object getInstance(String name) {
        // A Spring bean with this id wins; any exception from the lookup, such as an unknown id,
        // falls through to treating the id as a fully qualified class name.
        try {
            return SpringHelp.getBean(name);
        } catch (Exception e) {
            // The class needs an accessible no-argument constructor. If loading or construction
            // also fails, the name and cause go to Throw.throwException and its result is what
            // gets returned.
            try {
                Class<?> clazz = Class.forName(name);
                return clazz.newInstance();
            } catch (Exception ex) {
                return Throw.throwException("没有找到 " + name + " 对象", ex);
            }
        }
    }

    /**
     * 扫描某一包下面父类是指定类型的Class。
     * 
     * @param base 要扫描Class的路径
     * @param parent 父类
     * @result List<Class> 集合对象
     */
    public <E> List<Class<E>> scanClass(final String base, final Class<E> parent) {
        // The returned list is never null; each class accepted by ParentClassFilter is cast
        // unchecked to Class<E>, and an empty result yields an empty list.
        final List<Class<?>> list = scanClass(base, new ParentClassFilter(parent));
        final List<Class<E>> rs = new ArrayList<Class<E>>();
        if (list != null && !list.isEmpty()) {
            for (Class<?> cls : list) {
                rs.add((Class<E>) cls);
            }
            return rs;
        }
        return rs;
    }

    /**
     * 扫描某一包下面类上是指定注解的Class。
     * 
     * @param basePackage 要扫描Class的路径
     * @param annoCls 注解
     * @result List<Class> 集合对象
     */
    public <E extends Annotation> List<Class<?>> scanClassIncludeAnno(
            final String basePackage, final Class<E> annoCls) {
        return scanClass(basePackage, new AnnoClassFilter(annoCls));
    }

    /**
     * 扫描指定包及其子包下的类 可以为接口或者父类指定具体实现类，也可以扫描包含某个特定的注解类。 可以通过ClassFilter过滤器实现转换和过滤
     * 
     * @param basePackage 包名，例如：com.example.user,也可以替换为这样com/example/user. 如果有多个，用逗号分隔
     * @param filter 类型过滤器
     * @return List<Class>
     */
    public List<Class<?>> scanClass(final String basePackage,
            final IClassFilter filter) {
        // Entries are trimmed and blank ones skipped, so "com.a, ,com.b" scans two packages;
        // "com.a" and "com/a" name the same path.
        Throw.throwIfEmpty(basePackage, "扫描的包名不能为空");

        List<Class<?>> list = new ArrayList<Class<?>>();
        // Shared across every package in this call so overlapping inputs such as "com.a,com.a.b"
        // do not add a class twice.
        List<String> hasScaned = new ArrayList<String>();
        for (String pkg : basePackage.split(",")) {
            if (pkg != null && !"".equals(pkg.trim())) {
                scanClass(hasScaned, list, pkg.trim().replace('.', '/'),
                          filter);
            }
        }
        return list;
    }

    /**
     * 扫描某一包下面类上是指定注解的方法
     * 
     * @param base 要扫描Class的路径
     * @param annoCls 注解
     * @result List<Method> 集合对象
     */
    public <E extends Annotation> List<Method> scanMethod(final String base, final Class<E> annoCls) {
        return scanMethod(base, new AnnoMethodFilter(annoCls));
    }

    /**
     * 扫描指定包及其子包下的类中符合过滤条件的方法
     * 
     * @param basePackage 包名，例如：com.example.user,也可以替换为这样com/example/user. 如果有多个，用逗号分隔
     * @param filter 方法过滤器
     * @return List<Method>
     */
    public List<Method> scanMethod(final String basePackage,
            final IMethodFilter filter) {
        Throw.throwIfEmpty(basePackage, "扫描的包名不能为空");

        List<Method> list = new ArrayList<Method>();
        List<String> hasScaned = new ArrayList<String>();
        for (String pkg : basePackage.split(",")) {
            if (pkg != null && !"".equals(pkg.trim())) {
                scanMethod(hasScaned, list, pkg.trim().replace('.', '/'),
                          filter);
            }
        }
        return list;
    }

    /**
     * 扫描某一包下面类上是指定注解的字段
     * 
     * @param base 要扫描Class的路径
     * @param annoCls 注解
     * @result List<Field> 集合对象
     */
    public <E extends Annotation> List<Field> scanField(final String base,
            final Class<E> annoCls) {
        return scanField(base, new AnnoFieldFilter(annoCls));
    }

    /**
     * 扫描指定包及其子包下的类中符合过滤条件的字段
     * 
     * @param basePackage 包名，例如：com.example.user,也可以替换为这样com/example/user. 如果有多个，用逗号分隔
     * @param filter 字段过滤器
     * @return List<Field>
     */
    public List<Field> scanField(final String basePackage,
            final IFieldFilter filter) {
        Throw.throwIfEmpty(basePackage, "扫描的包名不能为空");

        List<Field> list = new ArrayList<Field>();
        List<String> hasScaned = new ArrayList<String>();
        for (String pkg : basePackage.split(",")) {
            if (pkg != null && !"".equals(pkg.trim())) {
                scanField(hasScaned, list, pkg.trim().replace('.', '/'), filter);
            }
        }
        return list;
    }

    /**
     * 扫描指定目录下的文件
     * 
     * @param basePath 父路径
     * @param filter 文件过滤器
     * @param recursion 是否递归
     * @result 文件列表
     */
    public List<File> scanFile(String basePath, FileFilter filter, boolean recursion) {
        // Each comma-separated entry is trimmed and used as a starting file or directory; blank
        // entries are skipped.
        Throw.throwIfEmpty(basePath, "扫描父路径不能为空");

        List<File> list = new ArrayList<File>();
        // Holds the paths already added, shared by every root, so a file reachable from two roots
        // appears once in the result.
        List<String> filenames = new ArrayList<String>();
        for (String path : basePath.split(",")) {
            if (path != null && !"".equals(path.trim())) {
                scanFiles(list, filenames, new File(path.trim()), filter, recursion);
            }
        }
        return list;
    }

    /**
     * 根据类获得类名
     * 
     * @param cls class的数组
     * @return 类名数组
     */
    public String[] getClassNames(final Class<?>[] cls) {
        // A null input gives null, not an empty array; otherwise names keep the input order, e.g.
        // {String.class} gives {"java.lang.String"}.
        if (cls != null) {
            final String[] depends = new String[cls.length];
            final int len = cls.length;
            for (int i = 0; i < len; i++) {
                depends[i] = cls[i].getName();
            }
            return depends;
        }
        return null;
    }

    /**
     * 扫描指定包及其子包下的类 可以为接口或者父类指定具体实现类，也可以扫描包含某个特定的注解类。 可以通过ClassFilter过滤器实现转换和过滤
     * 
     * @param hasScaned 已经扫描过的类
     * @param list class list
     * @param base 包路径，例如：com/example/user,
     * @param classFilter 类型过滤器
     */
    private void scanClass(final List<String> hasScaned, final List<Class<?>> list,
            final String base, final IClassFilter classFilter) {
        try {
            // classpath*: gathers matches from every classpath root and jar, not just the first,
            // and the pattern takes all .class files at any depth below the package.
            Resource[] resources = ToolConsts.DEFAULT_RESOURCE_RESOLVER
                    .getResources("classpath*:" + base + "/**/*.class");
            if (resources != null) {
                for (final Resource resource : resources) {
                    URL url = resource.getURL();
                    String className = null;

                    final String urlString = url.toString();
                    // For a jar the entry path follows the last "!/", e.g.
                    // "jar:file:/lib/x.jar!/com/example/user/A.class" gives
                    // "com/example/user/A.class".
                    if (ResourceUtils.isJarURL(url)) { // 对jar包中的文件进行扫描
                        className = urlString.substring(urlString.lastIndexOf("!/") + 2);
                    } else if (ResourceUtils.isFileURL(url)) { // 对本地项目配置文件进行扫描
                        // For a directory the path starts at the first occurrence of the package
                        // path, e.g. "file:/app/classes/com/example/user/A.class" with base
                        // "com/example/user" gives "com/example/user/A.class".
                        className = urlString.substring(urlString.indexOf(base));
                    }

                    // URLs of any other kind leave the name null and are skipped; a relative path
                    // already seen, even one from a different jar, is skipped, so the first
                    // resource found wins.
                    if (className == null || hasScaned.contains(className)) {
                        continue;
                    }
                    try {
                        // Recorded before loading, so a class that fails to load is not retried
                        // for another package in the same call.
                        hasScaned.add(className);
                        // Drops the six characters of ".class" and turns separators into dots,
                        // e.g. "com/example/user/A.class" becomes "com.example.user.A".
                        className = className.substring(0, className.length() - 6).replace('/', '.');
                        Class<?> clazz = classLoader.loadClass(className);
                        // A class that fails to load or link, or whose filter throws, is skipped
                        // by the empty catch and the scan goes on with the next resource.
                        if (classFilter.accept(clazz)) {
                            list.add(clazz);
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (IOException e) {
            // An I/O failure while resolving resources ends the scan of this package only; classes
            // already added stay in the list and the next package is still scanned.
            e.printStackTrace();
        }
    }

    /**
     * 扫描指定包及其子包下的类中符合过滤条件的方法
     * 
     * @param hasScaned 已经扫描过的类
     * @param list method list
     * @param base 包路径，例如：com/example/user,
     * @param methodFilter 方法过滤器
     */
    private void scanMethod(final List<String> hasScaned, final List<Method> list,
            final String base, final IMethodFilter methodFilter) {
        try {
            Resource[] resources = ToolConsts.DEFAULT_RESOURCE_RESOLVER
                    .getResources("classpath*:" + base + "/**/*.class");
            if (resources != null) {
                for (final Resource resource : resources) {
                    URL url = resource.getURL();
                    String className = null;

                    final String urlString = url.toString();
                    if (ResourceUtils.isJarURL(url)) { // 对jar包中的文件进行扫描
                        className = urlString.substring(urlString.lastIndexOf("!/") + 2);
                    } else if (ResourceUtils.isFileURL(url)) { // 对本地项目配置文件进行扫描
                        className = urlString.substring(urlString.indexOf(base));
                    }

                    if (className == null || hasScaned.contains(className)) {
                        continue;
                    }
                    try {
                        hasScaned.add(className);
                        className = className.substring(0, className.length() - 6).replace('/', '.');
                        Class<?> cls = classLoader.loadClass(className);
                        // Methods are examined only for classes that
                        // ToolConsts.DEFAULT_CLASS_FILTER accepts; getDeclaredMethods gives the
                        // class's own methods of any visibility but not inherited ones.
                        if (ToolConsts.DEFAULT_CLASS_FILTER.accept(cls)) {
                            Method[] methods = cls.getDeclaredMethods();
                            if (methods != null) {
                                for (final Method method : methods) {
                                    if (methodFilter.accept(method)) {
                                        list.add(method);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描指定包及其子包下的类中符合过滤条件的字段
     * 
     * @param hasScaned 已经扫描过的类
     * @param list field list
     * @param base 包路径，例如：com/example/user
     * @param fieldFilter 字段过滤器
     */
    private void scanField(final List<String> hasScaned, final List<Field> list, final String base,
            final IFieldFilter fieldFilter) {
        try {
            Resource[] resources = ToolConsts.DEFAULT_RESOURCE_RESOLVER
                    .getResources("classpath*:" + base + "/**/*.class");
            if (resources != null) {
                for (final Resource resource : resources) {
                    URL url = resource.getURL();
                    String className = null;

                    final String urlString = url.toString();
                    if (ResourceUtils.isJarURL(url)) { // 对jar包中的文件进行扫描
                        className = urlString.substring(urlString.lastIndexOf("!/") + 2);
                    } else if (ResourceUtils.isFileURL(url)) { // 对本地项目配置文件进行扫描
                        className = urlString.substring(urlString.indexOf(base));
                    }

                    if (className == null || hasScaned.contains(className)) {
                        continue;
                    }
                    try {
                        hasScaned.add(className);
                        className = className.substring(0, className.length() - 6).replace('/', '.');
                        Class<?> cls = classLoader.loadClass(className);
                        // Same class gate as the method scan; getDeclaredFields returns only
                        // fields declared by the class itself, including private ones, not those
                        // of its superclasses.
                        if (ToolConsts.DEFAULT_CLASS_FILTER.accept(cls)) {
                            Field[] fields = cls.getDeclaredFields();
                            if (fields != null) {
                                for (final Field field : fields) {
                                    if (fieldFilter.accept(field)) {
                                        list.add(field);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描指定父目录下的所有文件
     */
    private void scanFiles(final List<File> list, final List<String> filenames, final File parent,
            final FileFilter filter, final boolean recursion) {
        // Missing or unreadable paths are ignored quietly, so a bad root does not stop the
        // remaining roots.
        if (parent == null || !parent.exists() || !parent.canRead()) {
            return;
        }

        // An accepted file or directory is added and not descended into, so when the filter is
        // null each existing readable root is returned as is without listing its contents.
        if (!filenames.contains(parent.getPath()) && (filter == null || filter.accept(parent))) {
            list.add(parent);
            filenames.add(parent.getPath());
            return;
        }

        // Rejected directories are entered only when recursion is on; a rejected plain file simply
        // ends here.
        if (!recursion || !parent.isDirectory()) {
            return;
        }

        // listFiles gives null when the directory cannot be listed, and that is treated like an
        // empty one.
        File[] files = parent.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            scanFiles(list, filenames, file, filter, recursion);
        }
    }
}
