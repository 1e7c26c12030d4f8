package com.selmedor.platform.core.factory;

/**
 * 对象工厂
 */
public interface IObjectFactory extends IDefault{
	/**
	 * The mapper chooses the implementation class built for a requested type, and FactoryUtils
	 * calls this only on a factory it creates itself. Through IDefault, isDefault tells whether
	 * the object made is of the requested type, not a substitute.
	 */
	void setClassImplMapper(IClassImplMapper classImplMapper);

	/**
	 * 根据类型创建实例
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 * @param cls
	 *            生产对象的类型
	 * @return 生产的对象
	 */
	public <E> E create(Class<E> cls);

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
	public <E> E create(Class<E> cls, Object[] args);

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
	public <E> E create(Class<E> cls, Object[] args, Class<?>[] parameterTypes);

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类名
	 * 
	 * @return 生产的对象
	 */
	public Object create(String className);

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类名
	 * @param args
	 *            构造函数的参数
	 * @return 生产的对象
	 */
	public Object create(String className, Object[] args);

	/**
	 * 根据类型创建实例
	 * 
	 * @param className
	 *            生产对象的类名
	 * @param args
	 *            构造函数的参数
	 * @param parameterTypes
	 *            构造函数中参数对应的类型
	 * @return 生产的对象
	 */
	public Object create(String className, Object[] args, Class<?>[] parameterTypes);
}
