package com.selmedor.platform.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;

/**
 * <p> 功能 : JavaBean 辅助类 </p>
 *
 *
 */
public final class BeanUtils {
	
	/**
	 * <p> 功能 : [ 用 srcOBean 的属性值去填充 destOBean 同字段名的属性 ] </p>
	 *
	 * @param    srcOBean                 源对象
	 * @param    destOBean                目标对象
	 * @exception java.text.ParseException          值类型转换错误时抛出
	 * @exception java.lang.InstantiationException  
	 * @exception java.lang.IllegalAccessException 
	 * @exception java.lang.reflect.InvocationTargetException  
	 *
	 */
	public static void populate(Object srcOBean, Object destOBean)
		throws 	ParseException, InstantiationException, IllegalAccessException, InvocationTargetException {
		
		// Both arrays include inherited and interface fields, keyed by simple name, so a field in
		// a subclass replaces a same-named one from its superclass.
		Field[] srcFields = ClassUtils.getDeclaredFields(srcOBean.getClass());
		Field[] destFields = ClassUtils.getDeclaredFields(destOBean.getClass());

		for(int i = 0; i < srcFields.length; i++) {

			// Static fields are never copied, even when both sides declare them.
			if(Modifier.isStatic(srcFields[i].getModifiers())) {
				// 如果是静态属性,跳过
				continue;
			}

			String fieldName = srcFields[i].getName();

			for(int j = 0; j < destFields.length; j++) {

				if(fieldName.equals(destFields[j].getName())) {

					Method getMethod;
					Method setMethod;

					try {

						getMethod = ClassUtils.getFieldGetterMethod(
						  srcOBean.getClass(),
							fieldName
						);
						setMethod = ClassUtils.getFieldSetterMethod(
						  destOBean.getClass(),
							fieldName,
							destFields[j].getType()
						);

					} catch(NoSuchMethodException ex) {
						// A field with no matching getter on the source or setter on the
						// destination is skipped without error. Names are unique in each array, so
						// the inner loop can stop here.
						break;
					}

					Object value = getMethod.invoke(srcOBean, null);
					// Converts to the destination field's type.
					value = transform(value, destFields[j].getType());

					// A null result means the source was null, an empty string, or a type
					// parseValue does not handle. The destination keeps its old value in that
					// case; null is never set.
					if(value == null) {
						break;
					}

					setMethod.invoke(destOBean, new Object[] { value });

					break;
				}

			}

		}

	}

	/**
	 * <p> 功能 : [ value 向 type 转换 ] </p>
	 *
	 * @param    value       赋值源
	 * @param    type        value 要转的类型
	 * @return   Object      type 类型的数据
	 * @exception java.text.ParseException
	 *              value 到 type 类型的转换错误时抛出
	 *
	 */
	public static Object transform(Object value, Class type)
		throws	ParseException {

		if(value == null) {
			return null;
		}

		// Primitive targets become wrappers, so an Integer value counts as an instance for an int
		// field.
		type = ClassUtils.toObjectType(type);

		if(type.isInstance(value)) {
			// value 属于 type 类型, 直接返回
			return value;
		}

		// Class objects are loaded on first use and kept in static fields.
		if(stringClass == null) {

			try {
				stringClass = Class.forName("java.lang.String");

			} catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}

		}

		// A String target takes toString() of any value. Other targets are parsed from that
		// string, so Integer 5 into a Long goes through "5".
		if(type == stringClass) {
			return value.toString();
		}

		 // type 不属于 String, 按 value 的字符串形式转换
		return parseValue(value.toString(), type);
	}

	/**
	 * <p> 功能 : [ 转化 String 字符串到 type 类型 ] </p>
	 *
	 * @param    value                    要转化的字符串
	 * @param    type                     类型
	 * @return   java.lang.Object         转换后的值
	 * @exception java.text.ParseException          字符串数字到数字类型转换错误时抛出
	 *
	 */
	private static Object parseValue(String value, Class type)
		throws ParseException {
	
		// An empty string gives null, so populate leaves the destination untouched.
		if("".equals(value)) {
			return null;
		}

		if(numberClass == null) {

			try {
				numberClass = Class.forName("java.lang.Number");

			} catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}

		}

		// Covers Number and every subclass of it; the exact type is produced by
		// NumberUtils.transform.
		if(numberClass.isAssignableFrom(type)) {
			// 数字类型
			return NumberUtils.transform(NumberUtils.parse(value, null), type);
		}

		if(dateClass == null) {

			try {
				dateClass = Class.forName("java.util.Date");

			} catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}

		}

		if(dateClass.isAssignableFrom(type)) {
			// 日期类型
			return DateUtils.transform(DateUtils.parse(value, null), type);
		}

		if(booleanClass == null) {

			try {
				booleanClass = Class.forName("java.lang.Boolean");

			} catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}

		}

		// new Boolean(value) is true only for "true" in any case; any other text gives false.
		if(booleanClass == type) {
			// 布尔类型
			return new Boolean(value);
		}
		
		// Targets other than String, Number, Date or Boolean types convert to null.
		return null;
	}

	
	/**
	 * String 类 
	 */
	private static Class stringClass;
	
	/**
	 * Number 类 
	 */
	private static Class numberClass;

	/**
	 * Date 类 
	 */
	private static Class dateClass;

	/**
	 * Boolean 类 
	 */
	private static Class booleanClass;
	
}
