/*
 * Builds IData views over arbitrary objects. The private Data class wraps one object and routes
 * property reads, writes and removals through Tool.BEAN's OGNL helpers. Its iterator lists the
 * elements of an Iterable, the keys of a Map, or the object's declared field names. A null object
 * maps to one shared empty instance.
 */
package com.selmedor.platform.core.baseinterface.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.util.Tool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DataFactory {

	// 将其他对象转换成字符串的迭代方式
	private static class StringIterator implements Iterator<String> {
		private Iterator<?> iterator;

		private StringIterator(Iterator<?> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			if (iterator == null || !iterator.hasNext()) {
				return false;
			}
			return true;
		}

		@Override
		public String next() {
			// As in hasNext, a null source counts as empty; null elements are returned as null,
			// and other elements are converted with toString.
			if (iterator == null) {
				return null;
			}
			Object next = iterator.next();
			if (next == null) {
				return null;
			}
			return (next instanceof String) ? (String) next : next.toString();
		}

		@Override
		public void remove() {
			if (iterator != null) {
				iterator.remove();
			}
		}
	}

	// 获取一个普通数据
	public static IData create() {
		// LinkedHashMap keeps appended properties in insertion order for iteration.
		Object data = new LinkedHashMap<String, Object>();
		return Data.create(data);
	}

	// 将参数转换成IData 对象
	public static IData create(Object data) {
		return Data.create(data);
	}

	/**
	 * Only non-null arguments are stored, under the keys classLayer, stack and logger.
	 */
	public static IData create(ClassLayer layer, StackTraceElement stack, Logger logger) {
		IData data = create();
		if (layer != null) {
			data.append("classLayer", layer);
		}
		if (stack != null) {
			data.append("stack", stack);
		}
		if (logger != null) {
			data.append("logger", logger);
		}
		return data;
	}

	private static class Data implements IData {
		private static final long serialVersionUID = 3600107903549924910L;
		/**
		 * Returned for every null input; its data is null, so getValue yields null and iteration
		 * is empty.
		 */
		private static final IData EMPTY_DATA = new Data();
		private Object data;

		public static IData create(Object data) {
			return (data == null) ? EMPTY_DATA : new Data(data);
		}

		public Data() {
		}

		public Data(Object data) {
			// Unwraps another IData so the new view wraps the same underlying object instead of
			// nesting views.
			if (data instanceof IData) {
				data = ((IData) data).getData();
			}
			this.data = data;
		}

		@Override
		public Object getData() {
			return this.data;
		}

		@Override
		public String getString(String property) {
			Object value = getValue(property);
			return value == null ? null : value.toString();
		}

		@Override
		public String getString(String property, String dftValue) {
			// Unlike the one-argument form, this trims the value and swallows any exception,
			// including the NullPointerException for a missing value; null, empty or whitespace
			// such as "  " yields dftValue.
			String rs = null;
			try {
				rs = getValue(property).toString().trim();
			} catch (Exception e) {
			}
			return (rs == null || "".equals(rs)) ? dftValue : rs;
		}

		@Override
		public Object getValue(String property) {
			// A null data object or property name returns null without an OGNL lookup.
			return (data == null || property == null) ? null : Tool.BEAN.getOgnlValue(data, property);
		}

		@Override
		public Object getValue(String property, Object dftValue) {
			Object rs = null;
			try {
				rs = getValue(property);
			} catch (Exception e) {
			}
			return rs == null ? dftValue : rs;
		}

		@Override
		public IData append(String property, Object value) {
			Tool.BEAN.setOgnlValue(data, property, value);
			return this;
		}

		@Override
		public Object removeValue(String property) {
			return Tool.BEAN.removeProperty(data, property);
		}

		@Override
		public Iterator<String> iterator() {
			// Iterable is tested before Map, so an object that is both iterates its elements, not
			// its keys.
			if (data == null) {
				return emptyIterator;
			} else if (data instanceof Iterable) {
				return new StringIterator(((Iterable<?>) data).iterator());
			} else if (data instanceof Map) {
				return new StringIterator(((Map<?, ?>) data).keySet().iterator());
			} else {
				// Fallback for plain objects: declared field names, static ones included, from the
				// class up through its superclasses, keeping the first occurrence of a shadowed
				// name and skipping serialVersionUID.
				List<String> list = new ArrayList<String>();
				Class<?> cls = data.getClass();
				while (!cls.equals(Object.class)) {
					Field[] fields = cls.getDeclaredFields();
					if (fields != null) {
						for (Field field : fields) {
							String name = field.getName();
							if (!list.contains(name) && !"serialVersionUID".equals(name)) {
								list.add(name);
							}
						}
					}
					cls = cls.getSuperclass();
				}
				return new StringIterator(list.iterator());
			}
		}
	}

	/**
	 * next returns null instead of throwing, and remove does nothing.
	 */
	private final static Iterator<String> emptyIterator = new Iterator<String>() {

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public String next() {
			return null;
		}

		@Override
		public void remove() {
		}
	};
}
