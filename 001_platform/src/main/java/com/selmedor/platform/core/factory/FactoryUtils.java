package com.selmedor.platform.core.factory;

import com.selmedor.platform.core.factory.impl.BaseClassImplMapper;
import com.selmedor.platform.core.spring.factory.SpringObjectFactory;
import com.selmedor.platform.core.spring.util.SpringHelp;

/**
 * 为简化调用对象工厂而提供的工具类
 */
public class FactoryUtils {
	/**
	 * 提供实际的对象工厂。<br>
	 * 优先通过spring-bean配置获取工厂。<br>
	 * 如果没有提供工厂则依托于Spring的ObjectFactory类实现
	 */
	private static IObjectFactory factory;

	/**
	 * 配置/更改工厂
	 * 
	 * @param factory
	 *            新的对象工厂
	 */
	public void setFactory(IObjectFactory factory) {
		// Though an instance method, it replaces the static factory used by every create call. A
		// factory set here stops initFactory from doing any lookup.
		FactoryUtils.factory = factory;
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 * @param cls
	 *            生产对象的类型
	 * @return 生产的对象
	 */
	public static <E> E create(Class<E> cls) {
		// Every create goes through the synchronized initFactory, so each call takes the class
		// lock even after the factory exists.
		initFactory();
		return factory.create(cls);
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 * @param cls
	 *            生产对象的类型
	 * @param args
	 *            构造函数的参数
	 * @return 生产的对象
	 */
	public static <E> E create(Class<E> cls, Object[] args) {
		initFactory();
		return factory.create(cls, args);
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 * @param cls
	 *            生产对象的类型
	 * @param args
	 *            构造函数的参数
	 * @param parameterTypes
	 *            构造函数中参数对应的类型
	 * @return 生产的对象
	 */
	public static <E> E create(Class<E> cls, Object[] args, Class<?>[] parameterTypes) {
		initFactory();
		return factory.create(cls, args, parameterTypes);
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类名
	 * 
	 * @return 生产的对象
	 */
	public static Object create(String className) {
		initFactory();
		return factory.create(className);
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类型
	 * @param args
	 *            构造函数的参数
	 * @return 生产的对象
	 */
	public static Object create(String className, Object[] args) {
		initFactory();
		return factory.create(className, args);
	}

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类型
	 * @param args
	 *            构造函数的参数
	 * @param parameterTypes
	 *            构造函数中参数对应的类型
	 * @return 生产的对象
	 */
	public static Object create(String className, Object[] args, Class<?>[] parameterTypes) {
		initFactory();
		return factory.create(className, args, parameterTypes);
	}

	// ---------------------------------------------------tool
	/**
	 * 首次使用时获取工厂：先找SpringObjectFactory的bean，再找IObjectFactory的bean，
	 * 都没有时新建SpringObjectFactory
	 */
	private synchronized static void initFactory() {
		if (factory == null) {
			try {
				// Each failed lookup is signalled by an exception, which moves on to the next
				// option.
				factory = SpringHelp.getBean(SpringObjectFactory.class);
			} catch (Exception e) {
				try {
					factory = SpringHelp.getBean(IObjectFactory.class);
				} catch (Exception e1) {
					factory = new SpringObjectFactory();
					// Only the factory built here gets a mapper. Factories taken from Spring keep
					// whatever they were given.
					factory.setClassImplMapper(getClassImplMapper());
				}
			}
		}
	}

	/**
	 * 优先取spring中配置的配对器，没有时使用BaseClassImplMapper
	 */
	private synchronized static IClassImplMapper getClassImplMapper() {
		IClassImplMapper rs = null;
		try {
			rs = SpringHelp.getBean(IClassImplMapper.class);
		} catch (Exception e) {
			// Any exception from the lookup, not only a missing bean, falls back to
			// BaseClassImplMapper.
			rs = new BaseClassImplMapper();
		}
		return rs;
	}
}
