package com.selmedor.platform.core.reflect.convert;

/**
 * 参数转换接口<br>
 */
public interface IParamConvert {
	/**
	 * 参数转换方法<br>
	 * 通过参数名从父参数中获取参数
	 * 
	 * @param argClass
	 *            参数类型
	 * @param forExpression
	 *            参数获取表达式
	 * @param parentArg
	 *            父参数
	 * @return 返回转换参数
	 */
	public Object convert(Class<?> argClass, String forExpression, Object parentArg);
}
