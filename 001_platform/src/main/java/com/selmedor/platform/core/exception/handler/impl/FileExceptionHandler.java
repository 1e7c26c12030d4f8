/*
 * Appends the stack trace of each serious platform exception to a configured file, creating
 * missing parent directories first. The file comes from setFile.
 */
package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.util.Tool;

import java.io.File;

/**
 * 文件异常处理器。<br>
 */
public class FileExceptionHandler extends AbstractNoReturnExceptionHandler {
	private File file;

	@Override
	public void doHandler(PlatformException e) {
		// FATAL, ERROR and EXCEPTION are written; INFO falls to the default and leaves the file
		// untouched.
		switch (e.getExceptionLevel()) {
		case FATAL:
		case ERROR:
		case EXCEPTION:
			write(file, e);
			break;
		default:
			break;
		}
	}

	/**
	 * 向给定文件写入信息
	 */
	private void write(java.io.File file, Throwable t) {
		// No file configured means nothing is written.
		if (file == null) {
			return;
		}
		java.io.PrintWriter pw = null;
		try {
			Tool.FILE.mkdirs(file.getParentFile());
			pw = new java.io.PrintWriter(new java.io.BufferedWriter(
					new java.io.OutputStreamWriter(new java.io.FileOutputStream(
							file, file.exists()), "UTF-8")), true);
			if (t != null) {
				t.printStackTrace(pw);
			}
		} catch (Exception e) {
			return;
		} finally {
			Tool.IO.closeQuietly(pw);
		}
	}

	/**
	 * 设置要写入异常文件的文件
	 */
	public void setFile(String file) {
		this.file = new File(file);
	}
}
