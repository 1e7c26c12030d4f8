/*
 * Reads, writes and copies values on arbitrary objects using reflection, JavaBeans introspection,
 * Apache Commons BeanUtils and OGNL expressions. Maps and JDBC result sets are read directly by
 * key or column name. Other objects go through bean accessors or OGNL, and getProperty falls back
 * to a raw field read. Every OGNL call gets its context from getDefaultOgnlContext, which reuses a
 * caller's OgnlContext or builds one with private-member access. Expressions starting with msg:
 * skip OGNL and are looked up as message keys.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ognl.DefaultMemberAccess;
import ognl.MemberAccess;
import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.apache.commons.beanutils.BeanUtils;

public class JavaBeanUtils {

    private JavaBeanUtils() {
    }

    /**
     * Created lazily on the first getSingleInstance call; no method uses instance state, so one
     * shared instance serves every caller.
     */
    private static JavaBeanUtils bean = null;

    public static JavaBeanUtils getSingleInstance() {
        // The second check inside the lock stops a thread that waited on the lock from replacing
        // an instance another thread has just created.
        if (bean == null) {
            synchronized (JavaBeanUtils.class) {
                if (bean == null) {
                    bean = new JavaBeanUtils();
                }
            }
        }
        return bean;
    }

    /**
     * 返回类及其父类所拥有的相应字段,该字段会被设置为可访问<br>
     * 若指定类或指定字段不存在则返回 null
     *
     * @param cls
     * @param field
     * @return field
     */
    public Field getAvailField(final Class<?> cls, final String field) {
        if (cls == null || field == null || "".equals(field)) {
            return null;
        }
        Field fieldObject = null;
        Class<?> tempclass = cls;
        // Walks up one class at a time because getDeclaredField sees only fields declared on that
        // exact class; the first match wins, so a subclass field hides a same-named parent field,
        // and Object itself is never searched.
        while (fieldObject == null && !tempclass.equals(Object.class)) {
            try {
                fieldObject = tempclass.getDeclaredField(field);
            } catch (Exception e) {
            }
            tempclass = tempclass.getSuperclass();
        }
        // Private or protected fields are opened so callers such as getProperty can call get on
        // them directly.
        if (fieldObject != null && !fieldObject.isAccessible()) {
            //设置可访问属性
            fieldObject.setAccessible(true);
        }
        return fieldObject;
    }

    /**
     * 获取类及其父类的使用指定方法名和参数列表的方法,该方法会被设置为可访问<br>
     * 若不存在则返回 null
     *
     * @param cls
     * @param methodname
     * @param args
     * @return method
     */
    public Method getAvailMethod(final Class<?> cls, final String methodname, final Class<?>... args) {
        if (cls == null || methodname == null || "".equals(methodname)) {
            return null;
        }
        Method m = null;
        Class<?> tempclass = cls;
        // Same upward walk as getAvailField; args must match the declared parameter types exactly,
        // so a method taking int is not found with Integer.class.
        while (m == null && !tempclass.equals(Object.class)) {
            try {
                m = tempclass.getDeclaredMethod(methodname, args);
            } catch (Exception e) {
            }
            tempclass = tempclass.getSuperclass();
        }
        if (m != null && !m.isAccessible()) {
            m.setAccessible(true);
        }
        return m;
    }

    /**
     * 获取类的属性描述信息
     *
     * @param targetclass
     * @return
     */
    public PropertyDescriptor[] getPropertyDescriptor(final Class<?> targetclass) {
        try {
            // The descriptors include properties inherited up to Object, so a class property
            // backed by getClass appears as well.
            BeanInfo info = Introspector.getBeanInfo(targetclass);
            return info.getPropertyDescriptors();
        } catch (IntrospectionException e) {
            return Throw.throwException("从" + targetclass.getName() + "获取属性信息时出现异常", e);
        }
    }

    public void setProperty(Object bean, String fieldname, Object value) {
        if (bean != null) {
            // For a map the name is a plain key, so dots are not read as a path; any other bean
            // gets the name as an OGNL expression with a fresh context on each call.
            if (bean instanceof Map) {
                ((Map) bean).put(fieldname, value);
            } else {
                setOgnlValue(bean, fieldname, new HashMap<>(), value);
            }
        }
    }

    public void copyProperties(final Object dest, final String origName, final Object origValue) {
        try {
            // BeanUtils converts origValue to the destination property's type; any failure is
            // passed to Throw.throwException.
            BeanUtils.copyProperty(dest, origName, origValue);
        } catch (Exception e) {
            Throw.throwException(e);
        }
    }

    public void copyProperties(final Object dest, final Object orig) {
        try {
            // Copies each readable property of orig to the writable property of the same name on
            // dest.
            BeanUtils.copyProperties(dest, orig);
        } catch (Exception e) {
            Throw.throwException(e);
        }
    }

    public Object getProperty(Object bean, String fieldname) {
        if (bean == null || fieldname == null) {
            return null;
        }
        // Checks run in order: map key, then result set column, then bean getter, then raw field.
        if (bean instanceof Map) {
            //判断是否为map类型
            return ((Map) bean).get(fieldname);
        } else if (bean instanceof ResultSet) {
            // 判断是否为结果集当前行的字段,根据字段名获取
            try {
                ResultSet result = (ResultSet) bean;
                // A missing column raises SQLException and yields null below; wasNull tells an SQL
                // NULL apart from a real value.
                Object rs = result.getObject(fieldname);
                // 若指定字段存在值，返回该值
                if (!result.wasNull()) {
                    return rs;
                } else {
                    return null;
                }
            } catch (SQLException e) {
                return null;
            }
        } else {
            // BeanUtils.getProperty returns the value converted to a String, so a getter returning
            // 5 yields "5"; only when it fails is the raw field read, which keeps the field's own
            // type.
            try {
                //判断是否为javabean对象
                return BeanUtils.getProperty(bean, fieldname);
            } catch (Exception ex) {
                //判断是否为对象属性
                try {
                    // If no field is found, field is null and the resulting exception is caught,
                    // so the method returns null.
                    final Field field = getAvailField(bean.getClass(), fieldname);
                    return field.get(bean);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    public <E> E getOgnlValue ( final Object bean, final String field, final Class<E> toType ) {
        return getOgnlValue(bean, field, null, toType);
    }

    public <E> E getOgnlValue(final Object bean, final String field, final Map<?, ?> contextMap, final Class<E> toType) {
        try {
            // The prefix test ignores case and substring(4) removes it, so both msg:user.name and
            // MSG:user.name look up the key user.name.
            if (field.toLowerCase().startsWith ( "msg:" )) {
                return (E) Tool.i18n.getMessage ( field.substring ( 4 ) );
            }
            // toType asks OGNL to convert the result, for example "12" becomes 12 when toType is
            // Integer.class.
            return (E) Ognl.getValue(field, getDefaultOgnlContext(contextMap), bean, toType);
        } catch (OgnlException e) {
            return Throw.throwException(e);
        }
    }

    public Object getOgnlValue(final Object bean, final String field) {
        // The cast selects the Map overload instead of the Class one, since a bare null would be
        // ambiguous.
        return getOgnlValue(bean, field, (Map<?, ?>) null);
    }

    public Object getOgnlValue(final Object bean, final String field, final Map<?, ?> contextMap) {
        try {
            if (field.toLowerCase().startsWith ( "msg:" )) {
                return Tool.i18n.getMessage ( field.substring ( 4 ) );
            }
            return Ognl.getValue(field, getDefaultOgnlContext(contextMap), bean);
        } catch (OgnlException e) {
            return Throw.throwException(e);
        }
    }

    public Object[] getOgnlValue(final Object bean, final String[] fields) {
        return getOgnlValue(bean, fields, null);
    }

    public Object[] getOgnlValue(final Object bean, final String[] fields, final Map<?, ?> contextMap) {
        // Null or empty input gives an empty array, not null.
        if (fields == null || bean == null || fields.length == 0) {
            return new Object[0];
        }
        final int length = fields.length;
        final Object[] result = new Object[length];
        // Built once before the loop; because it is an OgnlContext, each lookup reuses it, so all
        // fields are evaluated in one shared context.
        final Map<?, ?> oc = getDefaultOgnlContext(contextMap);
        for (int i = 0; i < length; i++) {
            result[i] = getOgnlValue(bean, fields[i], oc);
        }
        return result;
    }

    public Object setOgnlValue(final Object bean, final String field, final Object value) {
        return setOgnlValue(bean, field, null, value);
    }

    public Object setOgnlValue(final Object bean, final String field, final Map<?, ?> contextMap, final Object value) {
        try {
            Ognl.setValue(field, getDefaultOgnlContext(contextMap), bean, value);
            // Returns the value passed in, not what the property holds after any OGNL conversion.
            return value;
        } catch (OgnlException e) {
            return Throw.throwException(e);
        }
    }

    public Object removeProperty(Object bean, String fieldname) {
        // Only maps support removal; any other bean is left unchanged and null is returned.
        if (bean != null && fieldname != null && bean instanceof Map) {
            return ((Map) bean).remove(fieldname);
        }
        return null;
    }

    private Map<?, ?> getDefaultOgnlContext(final Map<?, ?> contextMap) {
        // A null or plain map becomes the variables of a new context, while an existing
        // OgnlContext is returned as it is and keeps whatever member access it was built with.
        if (!(contextMap instanceof OgnlContext)) {
            return new OgnlContext(OgnlContext.DEFAULT_CLASS_RESOLVER,
                    OgnlContext.DEFAULT_TYPE_CONVERTER,
                    DEFAULT_MEMBER_ACCESS, (Map) contextMap);
        } else {
            return contextMap;
        }
    }

    /**
     * The true flag lets OGNL read and write private members; static initialisation finishes
     * before any method runs, so declaring it last is harmless.
     */
    private final static MemberAccess DEFAULT_MEMBER_ACCESS = new DefaultMemberAccess(true);

}
