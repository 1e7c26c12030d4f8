/*
 * Lazily created shared instance of stream helpers built on Commons IO and the ToolConsts resource
 * resolver: copying streams, opening resources by location or relative to a class, iterating
 * lines, and loading Properties. Checked failures go to Throw.throwException with the location,
 * and loadProperties pairs getInputStream with closeQuietly so the stream it opens is closed on
 * success and on failure.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.ToolConsts;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

/**
 * IO操作工具类
 */
public class IOUtils {

	private IOUtils() {
	}

	private static IOUtils io = null;

	public static IOUtils getSingleInstance() {
		if (io == null) {
			synchronized (IOUtils.class) {
				if (io == null) {
					io = new IOUtils();
				}
			}
		}
		return io;
	}

	public void closeQuietly(Closeable closeable) {
		org.apache.commons.io.IOUtils.closeQuietly(closeable);
	}

	/**
	 * 复制输入流到输出流，返回复制的字节数
	 */
	public long copy(InputStream in, OutputStream out) {
		try {
			// copyLarge counts in a long, so streams over 2 GB report their real size; neither
			// stream is closed here.
			return org.apache.commons.io.IOUtils.copyLarge(in, out);
		} catch (Exception e) {
			return Throw.throwException("复制流时出现异常", e);
		}
	}

	/**
	 * 按资源位置获取输入流，可以用classpath:、file:等前缀，无前缀时为类路径
	 */
	public InputStream getInputStream(String location) {
		try {
			return ToolConsts.DEFAULT_RESOURCE_RESOLVER.getResource(location).getInputStream();
		} catch (Exception e) {
			return Throw.throwException("读取资源时出现异常：" + location, e);
		}
	}

	/**
	 * 按相对类的位置获取输入流，找不到时返回null
	 */
	public InputStream getInputStream(String name, Class<?> cls) {
		// A name starting with / is looked up from the classpath root, any other name from the
		// package of cls.
		return cls.getResourceAsStream(name);
	}

	/**
	 * 按行迭代输入流，输入流为null时返回空迭代器
	 */
	public Iterator<String> iterator(InputStream in, String encoding) {
		if (in == null) {
			return Collections.<String> emptyIterator();
		}
		try {
			// Lines are read lazily as the iterator advances, so the stream must stay open until
			// iteration ends.
			return org.apache.commons.io.IOUtils.lineIterator(in, encoding);
		} catch (Exception e) {
			return Throw.throwException("读取输入流时出现异常", e);
		}
	}

	/**
	 * 加载属性文件
	 */
	public Properties loadProperties(String location) {
		InputStream in = getInputStream(location);
		try {
			Properties p = new Properties();
			p.load(in);
			return p;
		} catch (Exception e) {
			return Throw.throwException("加载属性文件时出现异常：" + location, e);
		} finally {
			closeQuietly(in);
		}
	}
}
