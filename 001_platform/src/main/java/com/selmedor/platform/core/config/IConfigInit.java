package com.selmedor.platform.core.config;

import java.util.Properties;

/**
 * 此类的实现都会在config初始化时被调用
 */
public interface IConfigInit
{
	/**
	 * 返回对属性的设置
	 * 
	 * @return
	 */
	Properties init ();
}
