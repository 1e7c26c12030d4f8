package com.selmedor.platform.core.factory;

/**
 * 类型与实现类的配对器
 */
public interface IClassImplMapper {
	/**
	 * 设置类与实现类之间的配对
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 * @param cls
	 *            需要寻找实现类的类，对待寻找实现类的类的具体描述。如：{@code IRequest}
	 * @param implCls
	 *            {@code cls}的实现类，如：{@code BaseRequest}
	 */
	public <E> void setImplCls(Class<E> cls, Class<? extends E> implCls);

	/**
	 * 根据参数的类型寻找实现类
	 * 
	 * @param <E>
	 *            生产对象的基类（父类型）
	 */
	public <E> Class<E> getImplCls(Class<E> cls);
}
