/*
 * Base for store types that mark encoded values with a name-plus-separator prefix, "=" by default,
 * and leave the actual transform to decrypt and encrypt in subclasses.
 */
package com.selmedor.platform.core.config.impl.storetype;

import com.selmedor.platform.core.baseinterface.impl.Name;
import com.selmedor.platform.core.config.IStoreType;

/**
 * 作为bean存在。设置分隔符
 * 
 */
public abstract class AbstractStoreType extends Name implements IStoreType
{

	private String	separator	= "=";


	/**
	 * 获取分隔符。默认是=
	 */
	@Override
	public String getSeparator ()
	{
		return separator == null ? "" : separator;
	}


	public void setSeparator (String separator)
	{
		this.separator = separator;
	}


	/**
	 * 如果是以name+separator为开始的值，就去掉前缀后解密。否则直接解密
	 */
	@Override
	public String getValue (String value)
	{
		if (value != null)
		{
			String name = this.getName();
			String sep = getSeparator();
			if (name != null && value.toLowerCase().startsWith(name.toLowerCase() + getSeparator().toLowerCase()))
			{
				// Prefix matching ignores case. For a type named hex, "HEX=41" has four characters
				// stripped and "41" decrypted.
				value = this.decrypt(value.substring(name.length()+sep.length()));
			}
			else
			{
				value = this.decrypt(value);
			}
		}
		return value;
	}


	protected abstract String decrypt (String value);

	protected abstract String encrypt (String value);


	/**
	 * 如果值不是以name+separator为开始，就加密后加上name+separator前缀存值
	 */
	@Override
	public String getStoreValue (String value)
	{
		if (value != null)
		{
			String name = this.getName();
			String sep = getSeparator();
			// A value that already has the prefix is returned unchanged, so storing a stored value
			// again does not encode it twice.
			if (name == null || !value.toLowerCase().startsWith(name.toLowerCase() + sep.toLowerCase()))
			{
				value = name + sep + encrypt(value);
			}
		}
		return value;
	}
}
