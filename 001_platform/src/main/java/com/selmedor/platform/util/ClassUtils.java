package com.selmedor.platform.util;

import com.selmedor.platform.base.UnexpectedException;
import com.selmedor.platform.base.UnsupportedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 功能 : 类处理辅助 </p>
 *
 *
 */
public final class ClassUtils {

	/**
	 * <p> 功能 : [ 调用获取 fieldName 属性的方法 ] </p>
	 *
	 * @param    obean                 目标对象bean
	 * @param    fieldName             属性的名称
	 * @return   java.lang.Object      返回的值 Object
	 * @exception java.lang.reflect.InvocationTargetException
	 *              当调用方法时抛出
	 * @exception java.lang.IllegalAccessException 
	 * @exception java.lang.NoSuchMethodException  当 obean 没有 fieldName 属性的获取方法时抛出
	 *
	 */
	public static Object invokeFieldGetterMethod(Object obean, String fieldName)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {

		// The getter is looked up on the runtime class, so getters declared in subclasses are
		// found.
		Method getMethod = getFieldGetterMethod(obean.getClass(), fieldName);
		return getMethod.invoke(obean, null);
	}

	/**
	 * <p> 功能 : [ 设置 obean 的 fieldName 属性值为 value ] </p>
	 *
	 * @param    obean                 目标对象bean
	 * @param    fieldName             属性的名称
	 * @param    value                 值
	 * @exception java.lang.reflect.InvocationTargetException  当调用方法时抛出
	 * @exception java.lang.IllegalAccessException             
	 * @exception java.lang.NoSuchMethodException              当 obean 没有 fieldName 属性的设置方法时抛出
	 *
	 */
	public static void invokeFieldSetterMethod(Object obean, String fieldName,
			Object value) throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {

		// The setter is matched by the value's runtime class. A null value gives a null parameter
		// type, which findMember accepts for any parameter.
		Method setMethod = getFieldSetterMethod(obean.getClass(), fieldName,
				value == null ? null : value.getClass());
		setMethod.invoke(obean, new Object[] { value });
	}

	/**
	 * <p> 功能 : [ 调用 oBean 对象的 methodName 方法 ] </p>
	 *
	 * @param    oBean                 对象的 Object
	 * @param    methodName            方法的名称
	 * @param    params                参数的数组 (任意类型的 Object 数组)
	 * @return   java.lang.Object      返回 执行 methodName 的返回值
	 * @exception java.lang.reflect.InvocationTargetException  当调用方法时抛出
	 * @exception java.lang.IllegalAccessException             
	 * @exception java.lang.NoSuchMethodException              方法没有找到时抛出
	 *
	 */
	public static Object invokeMethod(Object oBean, String methodName,
			Object[] params) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {

		// Uses the runtime class of oBean, so oBean must not be null.
		return invokeMethod(oBean, oBean.getClass(), methodName, params);
	}

	/**
	 * <p> 功能 : [ 调用类 objClass 的 static 方法 methodName ] </p>
	 *
	 * @param    objClass              类的 Class
	 * @param    methodName            方法的名称
	 * @param    params                参数的数组 (任意类型的 Object 数组)
	 * @return   java.lang.Object      返回 执行 methodName 的返回值
	 * @exception java.lang.reflect.InvocationTargetException  当调用方法时抛出
	 * @exception java.lang.IllegalAccessException             
	 * @exception java.lang.NoSuchMethodException              方法没有找到时抛出
	 *
	 */
	public static Object invokeStaticMethod(Class objClass, String methodName,
			Object[] params) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {

		// The target is null, so only a static method can be invoked. Method.invoke on an instance
		// method with a null target throws NullPointerException.
		return invokeMethod(null, objClass, methodName, params);
	}

	/**
	 * <p> 功能 : [ 调用 objClass 对象(或者静态)的 methodName 方法 ] </p>
	 *
	 * @param    oBean                 对象的 Object, 可以为 null
	 * @param    objClass              对象的 Class
	 * @param    methodName            方法的名称
	 * @param    params                参数集的数组 (任意类型的 Object 数组)
	 * @return   java.lang.Object      返回 执行 methodName 的返回值
	 * @exception java.lang.reflect.InvocationTargetException  当调用方法时抛出
	 * @exception java.lang.IllegalAccessException             
	 * @exception java.lang.NoSuchMethodException              方法没有找到时抛出
	 *
	 */
	@SuppressWarnings("unchecked")
	public static Object invokeMethod(Object oBean, Class objClass,
			String methodName, Object[] params) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {

		// Stays null when params is null, and findMember then looks for members that take no
		// arguments.
		Class[] paramsType = null;

		// 需要取得 params 对象的参数类型
		if(params != null) {

			paramsType = new Class[params.length];

			// 取得参数 params 的参数类型
			for(int i = 0; i < params.length; i++) {
				// A null argument has no class, so its type is left null and matches any parameter
				// type.
				paramsType[i] = params[i] == null ? null : params[i].getClass();
			}

		}

		Method method = getMethod(objClass, methodName, paramsType);
		// A null params array is passed to invoke as no arguments.
		return method.invoke(oBean, params);
	}

	/**
	 * <p> 功能 : [ 取出类的所有成员变量 ] </p>
	 *
	 * @param    clazz     要取的类的 Class 
	 * @return   Field[]   包含了该 clazz 所有成员变量的 Field 数组
	 *
	 */
	public static Field[] getDeclaredFields(Class clazz) {
		// Values come from a HashMap, so the field order is not defined.
		Map fields = getFieldMap(clazz);
		return (Field[])fields.values().toArray(new Field[fields.size()]);
	}

	/**
	 * <p> 功能 : [ 构造类的字段映象 Map(HashMap).
	 *              Key : 名称(String),
	 *              Value : 字段 Field ]
	 * </P>
	 *  从超继层追溯到类本身 
	 * @param   objClass       要取的类的 Class 
	 * @return  java.util.Map  包含了该objClss和其父类以及接口的所有成员变量的映像Map
	 * 
	 * @see java.util.Map
	 * @see java.util.HashMap
	 *
	 */
	@SuppressWarnings("unchecked")
	private static Map getFieldMap(Class objClass) {

		// The map is built fresh on every call; nothing is cached.
		Map fieldMap = new HashMap();
		// 从超继层追溯到类本身
		collectFields(fieldMap, objClass);
		return fieldMap;
	}

	/**
	 * <p> 功能 : [ 从超继层追溯到类本身 ] </p>
	 *
	 * @param    fieldMap    字段的 Map
	 * @param    objClass    类的 Class
	 *
	 */
	@SuppressWarnings("unchecked")
	private static void collectFields(Map fieldMap, Class objClass) {

		// Recursion stops at Object, at interfaces and at primitive types, where getSuperclass
		// returns null.
		Class superClass = objClass.getSuperclass();

		// 累计超继类成员字段
		if(superClass != null) {
			collectFields(fieldMap, superClass);
		}

		// getInterfaces lists only directly declared interfaces; their own super-interfaces are
		// reached by the recursion.
		Class[] interfaces = objClass.getInterfaces();

		// 按接口实现前后顺序累计接口类成员字段
		for(int i = 0; i < interfaces.length; i++) {
			collectFields(fieldMap, interfaces[i]);
		}

		// Own fields are put last, so they overwrite inherited fields of the same name. Private
		// fields are included.
		Field[] fields = objClass.getDeclaredFields();

		// 累计当前类成员字段
		for(int i = 0; i < fields.length; i++) {
			fieldMap.put(fields[i].getName(), fields[i]);
		}

	}

	/**
	 * <p> 功能 : [ 取出类的成员变量 ] </p>
	 *
	 * @param    clazz                   类的 Class 
	 * @param    fieldName               成员变量名
	 * @return   java.lang.reflect.Field 所要取的成员变量的 Field
	 * @exception java.lang.NoSuchFieldException clazz中无 fieldName 所指变量时抛出
	 *
	 */
	public static Field getField(Class clazz, String fieldName)
			throws NoSuchFieldException {

		// Hidden superclass fields were dropped when the map was built, so only the most derived
		// field of a given name can be returned.
		Map fields = getFieldMap(clazz);
		Field field = (Field) fields.get(fieldName);

		if(field == null) {
			throw new NoSuchFieldException(fieldName);
		}

		return field;
	}

	/**
	 * <p> 功能 : [ 取出 clazz 的 filedName 变量的 get 方法 ] </p>
	 *
	 * @param    clazz                   objClass
	 * @param    fieldName               fieldName
	 * @return   java.lang.reflect.Method      返回 clazz 的 get filedName 方法
	 * @exception java.lang.NoSuchMethodException
	 *              找不到对应的 get/is 方法时抛出
	 *
	 */
	public static Method getFieldGetterMethod(Class clazz, String fieldName)
			throws NoSuchMethodException {
		// Only a primitive boolean field uses the "is" prefix; a Boolean wrapper field uses "get".
		String _prefix = "get";

		try {

			Field field = getField(clazz, fieldName);

			// Any failure here falls back to "get". That covers a missing field, a missing isX
			// method, and a boolean field that only has getX.
			if(field.getType() == boolean.class) {
				_prefix = "is";
			}

			return getFieldMethod(clazz, _prefix, fieldName, null);

		} catch(Exception ex) {
			// If this second lookup also fails, its NoSuchMethodException reaches the caller.
			return getFieldMethod(clazz, "get", fieldName, null);
		}

	}

	/**
	 * <p> 功能 : [ 取出 clazz 的 filedName 变量的 set 方法 ] </p>
	 *
	 * @param    clazz                         
	 * @param    fieldName               
	 * @param    paramsType              属性类型
	 * @return   java.lang.reflect.Method      返回方法
	 * @exception java.lang.NoSuchMethodException
	 *              找不到对应的 set 方法时抛出
	 *
	 */
	public static Method getFieldSetterMethod(Class clazz, String fieldName,
			Class paramsType) throws NoSuchMethodException {

		// Finds a setter with exactly one parameter. A null paramsType matches a setter of any
		// parameter type.
		return getFieldMethod(clazz, "set", fieldName, new Class[] { paramsType });
	}

	/**
	 * <p> 功能 : [ 取出 clazz 的 filedName 变量的 get&set 方法 ] </p>
	 *
	 * @param    clazz                         类的Class
	 * @param    prefix                        前缀
	 * @param    fieldName                     属性名
	 * @param    paramsType                    属性类型
	 * @return   java.lang.reflect.Method      取的方法
	 * @exception java.lang.NoSuchMethodException
	 *                 对应的方法不存在时抛出
	 *
	 */
	public static Method getFieldMethod(Class clazz, String prefix,
			String fieldName, Class[] paramsType) throws NoSuchMethodException {

		// An empty name is rejected. A null name throws NullPointerException on length().
		if(fieldName.length() < 1) {
			throw new IllegalArgumentException(" [ fieldName is empty! ] ");
		}

		// Only the first character is upper-cased: "userName" with "get" gives "getUserName", and
		// "x" gives "getX".
		String methodName = prefix + Character.toUpperCase(fieldName.charAt(0));

		if(fieldName.length() > 1) {
			methodName = methodName + fieldName.substring(1, fieldName.length());
		}

		return getMethod(clazz, methodName, paramsType);
	}

	/**
	 * <p> 功能 : [ 根据方法名和参数的类型取出方法名为 methodName, 
	 *              参数类型和个数为 paramsType 的类 clazz 的方法 ] </p>
	 *
	 * @param    clazz                    objClass
	 * @param    methodName               方法名
	 * @param    paramsType               参数
	 * @return   java.lang.reflect.Method 取得的方法
	 * @exception java.lang.NoSuchMethodException
	 *              clazz中无 methodName 所指方法时抛出
	 *
	 */
	public static Method getMethod(Class clazz, String methodName,
			Class[] paramsType) throws NoSuchMethodException {

		// Only public methods are searched, including inherited ones, because getMembers uses
		// getMethods.
		return (Method) findMember(clazz, "method", methodName, paramsType);
	}

  /**
   * <p> 功能 : [ class 对象实例化 ] </p>
   *
   * @param   className           类的名称
   * @param   params              构造方法的参数 （可能为 null）
   * @return  java.lang.Object    用 参数 params 实例化 className 后返回的对象
   * @exception ClassNotFoundException
   *              获得不到 className 类时抛出
   * @exception NoSuchMethodException
   *              无匹配的构造方法抛出
   * @exception InstantiationException
   *              class 对象无法实例化时抛出
   * @exception IllegalAccessException
   *              非法访问
   * @exception InvocationTargetException
   *              调用带行错误时抛出
   *
   */
  public static Object newInstance(String className, Object[] params)
    throws  ClassNotFoundException,
            NoSuchMethodException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException {

      // Class.forName loads the class through the loader of ClassUtils.
      return newInstance(Class.forName(className), params);
  }

  /**
   * <p> 功能 : [ class 对象实例化 ] </p>
   *
   * @param   clazz               class 对象
   * @param   params              构造方法的参数 （可能为 null）
   * @return  Object              用 参数 params 实例化 className 后返回的对象
   * @exception NoSuchMethodException
   *              无匹配的构造方法抛出
   * @exception InstantiationException
   *              class 对象无法实例化时抛出
   * @exception IllegalAccessException
   *              非法访问
   * @exception InvocationTargetException
   *              调用带行错误时抛出
   *
   */
  public static Object newInstance(Class clazz, Object[] params)
      throws  NoSuchMethodException,
              InstantiationException,
              IllegalAccessException,
              InvocationTargetException {

    Class[] paramsType = null;

    // 需要取得 params 对象的参数类型
    if(params != null) {

      paramsType = new Class[params.length];

      // 取得参数 params 的参数类型
      for(int i = 0; i < params.length; i++) {
        paramsType[i] = params[i] == null ? null : params[i].getClass();
      }
    }

    Constructor constructor = getConstructor(clazz, paramsType);
    // A null params array means the no-argument constructor.
    return constructor.newInstance(params);
  }

  /**
   * <p> 功能 : [ 根据参数 paramsType 取得 clazz 的 构造方法 ] </p>
   *
   * @param   clazz                          Class
   * @param   paramsType                     构造方法的参数类型
   * @return  java.lang.reflect.Constructor  取到的构造方法
   * @exception NoSuchMethodException 
   *              获取不到符合条件的构造方法时抛出
   *
   */
  public static Constructor getConstructor(Class clazz, Class[] paramsType)
    throws NoSuchMethodException {

    // Constructor.getName returns the class's binary name, so the name filter in findMember
    // matches every public constructor.
    String methodName = clazz.getName();

    return (Constructor)findMember(clazz, "constructor", methodName, paramsType);
  }

  /**
   * <p> 功能 : [ 查找构造方法/方法 ] </p>
   *
   * @param   clazz                 Class
   * @param   memberType            判断构造方法还是普通方法 "constructor" or "method"
   * @param   memberName            构造方法或则普通方法的名称
   * @param   paramsType            构造方法的参数类型
   * @return  Member                查找到的符合条件的构造方法/普通方法
   * @exception NoSuchMethodException
   *              获取不到符合条件的构造方法时抛出
   *
   */
  private static Member findMember(Class clazz, String memberType,
      	String memberName, Class[] paramsType) throws NoSuchMethodException {

    // A null paramsType counts as zero parameters. It is replaced by an empty array so the
    // matching loop can index it.
    int size = paramsType != null ? paramsType.length : 0;

    if(paramsType == null) {
      paramsType = new Class[size];
    }

    // Only public members of one kind are searched, so every entry has the same reflective class.
    Member[] members = getMembers(clazz, memberType);
    Member member = null;
    Method method = null;

    /* 循环成员集,查找最合适的成员 */
    for(int i = 0; i < members.length; i++) {

      /**
       * 构造方法/普通方法的获取参数类型方法
       */
      if(method == null) {
        // Both Method and Constructor declare getParameterTypes, so it is looked up once, from the
        // first member, and reused.
        method = members[i].getClass().getMethod("getParameterTypes", null);
      }

      /* 成员名称是否相同 */
      if(!members[i].getName().equals(memberName)) {
        continue;
      }

      Class[] memberParamsType = null; //成员的参数类型

      try {
        memberParamsType = (Class[]) method.invoke(members[i], null);

      } catch(Exception ex) {}

      /* 成员的参数类型个数是否和要查的构造方法参数个数相同 */
      if(memberParamsType.length != size) {
        // Parameter counts must match exactly; varargs are not expanded.
        continue;
      }

      /* 成员的参数类型是否和要查的参数类型匹配 */
      boolean notSuitable = false;  // 成员和要查找的类型不相同
      for(int j = 0; j < memberParamsType.length; j++) {

        // 将基本类型转换成包装器类型后再比较
        memberParamsType[j] = toObjectType(memberParamsType[j]);
        // Primitives are compared as wrappers, so an Integer argument fits an int parameter. The
        // caller's paramsType array is rewritten in place.
        paramsType[j] = toObjectType(paramsType[j]);
        if(paramsType[j] != null
           && !memberParamsType[j].isAssignableFrom(paramsType[j])) {
          notSuitable = true;
          break;
        }

      }

      /* 成员和要查找的类型不相同 */
      if(notSuitable) {
        continue;
      }

      // The first member that fits becomes the current choice.
      if(member == null) {
        // 找到一个成员
        member = members[i];
        continue;
      }

      /* 比较成员的参数类型最合适的 */
      for(int j = 0; j < memberParamsType.length; j++) {

        // A later candidate replaces the current choice as soon as one of its parameter types is
        // the same as, or a subtype of, the current one's at that position. With identical
        // signatures the later member wins.
        Class[] bestMemberParamsType = null;
        try {
          bestMemberParamsType = (Class[]) method.invoke(member, null);
        } catch(Exception ex) {}

        //将基本类型转换成包装器类型
        bestMemberParamsType[j] = toObjectType(bestMemberParamsType[j]);

        if(bestMemberParamsType[j].isAssignableFrom(memberParamsType[j])) {
          member = members[i];
          break;
        }

      }

    }

    // A name with no fitting member throws NoSuchMethodException carrying that name.
    if(member == null) {
      throw new NoSuchMethodException(memberName);
    }

    return member;
  }

  /**
   * <p> 功能 : [ 取得一个类的构造方法/方法 ] </p>
   *
   * @param   clazz                 Class
   * @param   memberType            构造方法还是普通方法 "constructor" or "method"
   * @return  java.lang.reflect.Member[]  clazz 的所有公有构造方法或方法
   * @exception UnsupportedException  不支持的 memberType 时抛出
   *
   */
  private static Member[] getMembers(Class clazz, String memberType) {

    /**
     * 构造方法
     */
    if("constructor".equals(memberType)) {
      // Only public constructors are returned.
      return clazz.getConstructors();
    }
    /**
     * 普通方法
     */
    else if("method".equals(memberType)) {
      // Only public methods are returned, including inherited ones.
      return clazz.getMethods();
    }

    throw new UnsupportedException(memberType);
  }


  /**
   * <p> 功能 : [ 把基本类型转换成包装器类型 ] </p>
   *
   * @param   primitiveClass    类型, 非基本类型时原样返回
   * @return  java.lang.Class   基本类型 primitiveClass
   *                            的对象类型(包装器类型)
   *
   */
  @SuppressWarnings("unchecked")
	public static Class toObjectType(Class primitiveClass) {

    
    // A null class or a reference type is returned unchanged.
    if(primitiveClass == null || primitiveClass.isPrimitive() == false) {
      return primitiveClass;
    }

    // Each wrapper class is loaded on first use and kept in a static field.
    if(boolean.class == primitiveClass) {
      // boolean

      if(booleanClass == null) {

        try {
          booleanClass = Class.forName("java.lang.Boolean");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return booleanClass;
    }
    else if(char.class == primitiveClass) {
      // char

      if(characterClass == null) {

        try {
          characterClass = Class.forName("java.lang.Character");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return characterClass;
    }
    else if(byte.class == primitiveClass) {
      // byte

      if(byteClass == null) {

        try {
          byteClass = Class.forName("java.lang.Byte");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return byteClass;
    }
    else if(short.class == primitiveClass) {
      // short

      if(shortClass == null) {

        try {
          shortClass = Class.forName("java.lang.Short");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return shortClass;
    }
    else if(int.class == primitiveClass) {
      // int

      if(integerClass == null) {

        try {
          integerClass = Class.forName("java.lang.Integer");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return integerClass;
    }
    else if(long.class == primitiveClass) {
      // long

      if(longClass == null) {

        try {
          longClass = Class.forName("java.lang.Long");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return longClass;
    }
    else if(float.class == primitiveClass) {
      // float

      if(floatClass == null) {

        try {
          floatClass = Class.forName("java.lang.Float");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return floatClass;
    }
    else if(double.class == primitiveClass) {
      // double

      if(doubleClass == null) {

        try {
          doubleClass = Class.forName("java.lang.Double");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return doubleClass;
    }
    else if(void.class == primitiveClass) {
      // void

      if(voidClass == null) {

        try {
          voidClass = Class.forName("java.lang.Void");

        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }

      }

      return voidClass;
    }

    throw new UnexpectedException(primitiveClass.getName());
  }


  /**
   * Boolean 类
   */
  private static Class booleanClass;

  /**
   * Character 类
   */
  private static Class characterClass;

  /**
   * Byte 类
   */
  private static Class byteClass;

  /**
   * Short 类
   */
  private static Class shortClass;

  /**
   * Integer 类
   */
  private static Class integerClass;

  /**
   * Long 类
   */
  private static Class longClass;

  /**
   * Float 类
   */
  private static Class floatClass;

  /**
   * Double 类
   */
  private static Class doubleClass;

  /**
   * Void 类
   *
   */
  private static Class voidClass;

}
