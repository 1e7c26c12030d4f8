/*
 * Base class that gives subclasses name-based get and put. A name matching a declared field of the
 * class or any superclass up to BaseModel goes through the bean getter or setter when
 * introspection found one, and through the field otherwise. Any other name is kept in a
 * per-instance map created on first write. Field metadata is built once per concrete class by the
 * constructor and shared by all its instances through a static concurrent map.
 */
package com.selmedor.platform.core.base.model;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础数据模型 <br>
 * 1、普通实体类：须继承自BaseModel，调用基础put、get方法时，会连同父类的字段一起自动获取字段列表。<br>
 * 类似User类有字段：String userName; String address; <br>
 * 调用put("userName", "test")，会直接给实体类的userName字段赋值；<br>
 * 调用get("address")，会自动获取实体类中address字段的值。<br>
 * 调用get("age")，因在实体类中并无相应字段，会在维护的动态Map中自动寻找。<br>
 * 2、动态实体类：继承情况同上，直接调用put和get方法即可，没有对应字段的属性均保存在动态维护的Map中，不会在类中自动增加。<br>
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 3951280018473001570L;
	private Map<String, Object> innerDataMap = null;
	// 按实体类缓存的属性信息
	private static final Map<Class<?>, Map<String, PropertyField>> innerPropertyMap = new ConcurrentHashMap<Class<?>, Map<String, PropertyField>>();
	private static final Object[] innerEmptyArray = new Object[] {};
	/**
	 * Names of BaseModel's own fields, skipped during field collection so they never become
	 * properties.
	 */
	private static final List<String> innerExcludeProperties = new ArrayList<String>();

	static {
		innerExcludeProperties.add("serialVersionUID");
		innerExcludeProperties.add("innerDataMap");
		innerExcludeProperties.add("innerPropertyMap");
		innerExcludeProperties.add("innerEmptyArray");
		innerExcludeProperties.add("innerExcludeProperties");
	}

	public BaseModel() {
		// Concurrent first constructions of a class may each run init; each builds its whole map
		// before registering it, so either result is complete.
		if (innerPropertyMap.containsKey(getClass())) {
			return;
		}
		init();
	}

	/**
	 * Field values and map values both pass through Tool.FORMAT.convertObject; the generic return
	 * type is unchecked, so a wrong expected type fails at the caller.
	 */
	public <E> E get(String key) {
		PropertyField read = getProperty(key);
		Object rs = null;
		if (null == read) {
			rs = getInnerProperty(key);
		} else {
			rs = read.get(this);
		}

		return Tool.FORMAT.convertObject(rs);
	}

	/**
	 * Returns the value given, not the one it replaced.
	 */
	public <E> E put(String key, E value) {
		PropertyField write = getProperty(key);
		if (null == write) {
			setInnerProperty(key, value);
		} else {
			write.set(this, value);
		}
		return value;
	}

	private PropertyField getProperty(String property) {
		return innerPropertyMap.get(getClass()).get(property);
	}

	private Object setInnerProperty(String property, Object value) {
		if (null == innerDataMap) {
			innerDataMap = new HashMap<String, Object>();
		}
		innerDataMap.put(property, value);
		return value;
	}

	private Object getInnerProperty(String property) {
		if (null == innerDataMap) {
			return null;
		}
		return innerDataMap.get(property);
	}

	private void init() {
		try {
			Map<String, PropertyField> propertyMap = new HashMap<String, PropertyField>();
			Map<String, PropertyDescriptor> pdMap = new HashMap<String, PropertyDescriptor>();
			// Descriptors are only looked up by field name, so getter-only properties without a
			// matching field, such as getClass, are ignored.
			PropertyDescriptor[] pds = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
			if (null != pds) {
				for (PropertyDescriptor pd : pds) {
					String property = pd.getName();
					pdMap.put(property, pd);
				}
			}

			List<String> fns = new ArrayList<String>();
			// 从当前类逐级向上收集字段，直到BaseModel
			for (Class<?> cls = getClass();; cls = cls.getSuperclass()) {
				Field[] fields = cls.getDeclaredFields();
				if (null != fields) {
					for (Field field : fields) {
						String property = field.getName();
						if (!fns.contains(property) && !innerExcludeProperties.contains(property)) {
							if (!field.isAccessible()) {
								field.setAccessible(true);
							}
							PropertyField pf = new PropertyField(field);
							PropertyDescriptor pd = pdMap.get(property);
							if (null != pd) {
								// Either accessor may be missing; PropertyField then falls back to
								// direct field access for that direction only.
								pf.read = pd.getReadMethod();
								pf.write = pd.getWriteMethod();
							}
							propertyMap.put(property, pf);
							fns.add(property);
						}
					}
				}

				if (cls.equals(BaseModel.class)) {
					break;
				}
			}
			// 属性信息收集完整后才登记，其它线程不会取到未填满的Map
			innerPropertyMap.put(getClass(), propertyMap);
		} catch (Exception e) {
			Throw.throwException(
					new StringBuilder("获取").append(getClass()).append("的反省信息出现异常").toString(), e);
		}
	}

	private class PropertyField {
		private String name;
		private Field field;
		private Method read;
		private Method write;

		private PropertyField(Field field) {
			this.field = field;
			this.name = field.getName();
		}

		private Object get(Object bean) {
			try {
				if (null == read) {
					return field.get(bean);
				}
				// The getter, when present, is used instead of the field, so accessor logic runs;
				// the empty array matches its no-argument signature.
				return read.invoke(bean, innerEmptyArray);
			} catch (Exception e) {
				return Throw.throwException(
						new StringBuilder("获取属性").append(name).append("的值出现异常").toString(),
						e);
			}
		}

		private Object set(Object bean, Object value) {
			try {
				if (null == write) {
					field.set(bean, value);
				} else {
					write.invoke(bean, value);
				}
				return value;
			} catch (Exception e) {
				return Throw.throwException(
						new StringBuilder("获取属性").append(name).append("的值出现异常").toString(),
						e);
			}
		}
	}

}
