package com.selmedor.platform.core.factory;

/**
 * 创建对象时使用的类型与目标类型不一致，需要标识：是否是使用的默认类型的对象
 */
public interface IDefault {
	/**
	 * 是否是使用的默认类型的对象。如果是，那么说明返回的对象的类型与用户期望的没有替换
	 */
	public boolean isDefault();
}
