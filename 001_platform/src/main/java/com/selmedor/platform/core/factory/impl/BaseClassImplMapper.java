package com.selmedor.platform.core.factory.impl;

import com.selmedor.platform.core.factory.IClassImplMapper;
import com.selmedor.platform.core.filter.classfilter.IClassFilter;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 映射器
 * 
 */
public class BaseClassImplMapper implements IClassImplMapper
{
    /**
     * Resolves an interface or abstract type to a concrete class that can be instantiated, and
     * caches the answer in one static table shared by every instance. A lookup checks the table
     * first. If the type is not in the table and the filter accepts it, the type itself is
     * returned uncached. Otherwise scanPackage is scanned for subtypes, and the first one found is
     * registered. setMapper adds entries from class-name pairs, and each registration path goes
     * through setImplClsIgnoreType, which admits only instantiable subtypes.
     */
    private static String scanPackage = "com.selmedor";
    
    // 类的class文件过滤器
    private final static IClassFilter filter = ToolConsts.DEFAULT_CLASS_FILTER;
    
    // 父类-实现类对应表
    private final static Map<Class<?>, Class<?>> implCls = new ConcurrentHashMap<Class<?>, Class<?>>();
    
    /**
     * Defaults for the common collection interfaces. For example, getImplCls(List.class) yields
     * ArrayList without scanning, and a later registration for List replaces that entry.
     */
    static
    {
        implCls.put(Collection.class, ArrayList.class);
        implCls.put(List.class, ArrayList.class);
        implCls.put(Map.class, HashMap.class);
        implCls.put(Set.class, HashSet.class);
        implCls.put(SortedSet.class, TreeSet.class);
    }
    
    /**
     * 设置映射器
     * 
     * @param mapper
     */
    public void setMapper(Map<String, String> mapper)
    {
        // A null or empty map changes nothing. Each entry is handled on its own, so a name that
        // fails to load, such as a ClassNotFoundException, is logged and skipped while the
        // remaining entries are still registered.
        if (null != mapper && !mapper.isEmpty())
        {
            Iterator<String> i = mapper.keySet().iterator();
            while (i.hasNext())
            {
                String keyName = i.next();
                try
                {
                    Class<?> key = Class.forName(keyName);
                    Class<?> value = Class.forName(mapper.get(keyName));
                    
                    // Classes loaded by name carry no generic relation, so the untyped variant is
                    // used; the subtype check happens inside it at runtime.
                    this.setImplClsIgnoreType(key, value);
                }
                catch (Exception ignore)
                {
                    CommonLogger.warn("register the implClass of "
                            + keyName
                            + " occured exception,please check...",
                            ignore);
                }
            }
        }
    }
    
    /**
     * @param scanPackage the scanPackage to set
     */
    public void setScanPackage(String scanPackage)
    {
        // The field is static, so calling this on any instance changes the package scanned by all
        // of them.
        BaseClassImplMapper.scanPackage = scanPackage;
    }
    
    /**
     * 获取父类或接口定义类型的实现类Class对象<br>
     * 
     * @param <E>
     * @param cls Class对象
     * @return Class对象
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E> Class<E> getImplCls(Class<E> cls)
    {
        if (implCls.containsKey(cls))// 非可以实例化的类对象，则查询对应的实现类
        {
            return (Class<E>)implCls.get(cls);
        }
        else
        {
            // A type the filter already accepts maps to itself, and this answer is not stored in
            // the table.
            if (filter.accept(cls))
            {
                return cls;
            }
            else
            {
                Class<E> implCls = null;
                // The first scan hit is registered through setImplCls, so later lookups are served
                // from the table. If the scan finds nothing, null is returned and nothing is
                // cached.
                List<Class<E>> classes = Tool.LANG.scanClass(scanPackage, cls);
                if (null != classes && !classes.isEmpty())
                {
                    implCls = classes.get(0);
                    setImplCls(cls, implCls);
                }
                return implCls;
            }
        }
    }
    
    /**
     * 更新父类或接口定义类型的实现类Class对象<br>
     * 
     * @param <E>
     * @param cls Class对象
     */
    @Override
    public <E> void setImplCls(Class<E> cls, Class<? extends E> implCls)
    {
        setImplClsIgnoreType(cls, implCls);
    }
    
    /**
     * 更新父类或接口定义类型的实现类Class对象<br>
     * 
     * @param cls Class对象
     */
    private void setImplClsIgnoreType(Class<?> cls, Class<?> implCls)
    {
        // A pair is stored only if implCls is a subtype of cls and passes the filter; otherwise
        // the table is left unchanged and only a warning is logged.
        if (cls.isAssignableFrom(implCls) && filter.accept(implCls))
        {
            
            Class<?> before = BaseClassImplMapper.implCls.put(cls, implCls);
            
            // put returns the previous mapping, so replacing an existing entry is reported as a
            // warning that names the displaced class.
            if (null != before)
            {
                CommonLogger.warn("register the implClass of "
                        + cls.getName()
                        + " is "
                        + implCls.getName()
                        + ", and overrided the before implClass:"
                        + before.getName());
            }
            else
            {
                CommonLogger.debug("register the implClass of "
                        + cls.getName()
                        + " is "
                        + implCls.getName());
            }
            
        }
        else
        {
            CommonLogger.warn("can not register the implClass of "
                    + cls.getName()
                    + ", because "
                    + implCls.getName()
                    + " is not instanceable or not implements the "
                    + cls.getName());
        }
    }
    
}
