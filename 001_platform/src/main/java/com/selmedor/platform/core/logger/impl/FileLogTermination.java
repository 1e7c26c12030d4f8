/*
 * Appends log messages to files, one per level plus a general file that gets every message, and
 * moves a file aside once it reaches a size limit. write sends the text to the level's file and
 * then to the general file, so one call can write it twice. Files are set by path through the
 * setters, and any file left unset is skipped. Write failures are swallowed.
 */
package com.selmedor.platform.core.logger.impl;

import com.selmedor.platform.core.logger.ILogTermination;
import com.selmedor.platform.core.logger.LogLevel;
import com.selmedor.platform.core.stack.IStack;
import com.selmedor.platform.core.util.Tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.apache.commons.io.FilenameUtils;

public class FileLogTermination implements ILogTermination {
	// 普通输出文件
	private File file;
	// DEBUG输出文件
	private File debugFile;
	// WARN输出文件
	private File warnFile;
	// INFO输出文件
	private File infoFile;
	// ERROR输出文件
	private File errorFile;

	// 单位字节，超过后备份当前文件
	private int maxSize = 10240;

	@Override
	public void write(LogLevel level, IStack logBean) {
		String msg = logBean.getMessage();
		Throwable e = logBean.getException();

		switch (level) {
		case DEBUG:
			write(debugFile, msg, e);
			break;
		case INFO:
			write(infoFile, msg, e);
			break;
		case WARN:
			write(warnFile, msg, e);
			break;
		case ERROR:
			write(errorFile, msg, e);
			break;
		}

		write(file, msg, e);
	}

	private void write(File file, String msg, Throwable throwable) {
		if (file == null) {
			return;
		}
		PrintWriter pw = null;
		try {
			Tool.FILE.mkdirs(file.getParentFile());
			// Rotation works this way: at or past maxSize bytes the file is renamed within its own
			// folder, so logs/app.log becomes logs/app-<millis>.log, and a new file is started.
			if (file.length() >= maxSize) {
				String name = file.getPath();
				String ext = FilenameUtils.getExtension(name);
				String bak = FilenameUtils.getBaseName(name) + "-"
						+ System.currentTimeMillis() + (ext.isEmpty() ? "" : "." + ext);
				file.renameTo(new File(file.getParentFile(), bak));
			}
			// The writer appends only while the file still exists, so after rotation a new file is
			// created; autoflush and the close in finally push the text out.
			pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, file.exists()), "UTF-8")), true);
			pw.println(msg);
			if (throwable != null) {
				throwable.printStackTrace(pw);
			}
		} catch (Exception e) {
			// 日志写入失败时忽略
		} finally {
			Tool.IO.closeQuietly(pw);
		}
	}

	/**
	 * The value is taken in kilobytes: setMaxSize(10) gives 10240 bytes, which equals the default.
	 */
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize * 1024;
	}

	public void setFile(String file) {
		this.file = new File(file);
	}

	public void setDebugFile(String debugFile) {
		this.debugFile = new File(debugFile);
	}

	public void setWarnFile(String warnFile) {
		this.warnFile = new File(warnFile);
	}

	public void setInfoFile(String infoFile) {
		this.infoFile = new File(infoFile);
	}

	public void setErrorFile(String errorFile) {
		this.errorFile = new File(errorFile);
	}
}
