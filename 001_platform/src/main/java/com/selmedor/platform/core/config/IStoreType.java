package com.selmedor.platform.core.config;

import com.selmedor.platform.core.baseinterface.IName;

/**
 * config值 的取值方式
 * 
 */
public interface IStoreType extends IName
{

	/**
	 * Placed between the type name and the encoded text, so base64 with "=" gives values like
	 * "base64=...".
	 */
	public String getSeparator ();


	/**
	 * 根据value判断是否为此类型进行取值。 如果不是，就不处理直接取值即可
	 * 
	 * @param value
	 * @return
	 */
	public String getValue (String value);


	/**
	 * 将原值按照此规则进行存值
	 * 
	 * @param value
	 * @return
	 */
	public String getStoreValue (String value);
}
