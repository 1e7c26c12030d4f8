/*
 * Lazily created shared instance that creates directories through Commons IO and passes failures,
 * with the path, to Throw.throwException.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

	private FileUtils() {
	}

	private static FileUtils file = null;

	public static FileUtils getSingleInstance() {
		if (file == null) {
			synchronized (FileUtils.class) {
				if (file == null) {
					file = new FileUtils();
				}
			}
		}
		return file;
	}

	/**
	 * 创建目录（含上级目录），目录为null时表示当前目录，不做处理
	 */
	public void mkdirs(File dir) {
		// Null stands for the current directory, which already exists, so there is nothing to
		// create.
		if (dir == null) {
			return;
		}
		try {
			// forceMkdir also creates any missing parent directories.
			org.apache.commons.io.FileUtils.forceMkdir(dir);
		} catch (Exception e) {
			Throw.throwException("创建目录时出现异常：" + dir, e);
		}
	}
}
