/*
 * Uploads one local file to an FTP server over a new connection for each call: connect, log in,
 * switch to binary and passive mode, optionally change directory, store the file, log out.
 * Failures go to Throw.throwException with the server reply or the local file name. The finally
 * block closes the local stream and disconnects whether or not the upload worked.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP工具类
 */
public class FtpUtils {

	private FtpUtils() {
	}

	private static FtpUtils ftp = null;

	public static FtpUtils getSingleInstance() {
		if (ftp == null) {
			synchronized (FtpUtils.class) {
				if (ftp == null) {
					ftp = new FtpUtils();
				}
			}
		}
		return ftp;
	}

	/**
	 * 以二进制方式把本地文件上传到FTP服务器的指定目录
	 * 
	 * @param host 服务器
	 * @param port 端口
	 * @param user 用户名
	 * @param pwd 密码
	 * @param path 服务器上的目录，为空时为登录目录
	 * @param remote 服务器上的文件名
	 * @param local 本地文件名
	 */
	public void sendFile(String host, int port, String user, String pwd, String path, String remote, String local) {
		FTPClient client = new FTPClient();
		InputStream in = null;
		try {
			client.connect(host, port);
			if (!client.login(user, pwd)) {
				Throw.throwException("FTP登录失败：" + client.getReplyString());
			}
			// Binary type sends the bytes unchanged, whereas ASCII transfers may rewrite line
			// endings.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			// In passive mode this client opens the data connection, so the server does not have
			// to connect back to it.
			client.enterLocalPassiveMode();
			// A null or empty path keeps the login directory, and a rejected path stops before the
			// local file is opened.
			if (path != null && !"".equals(path) && !client.changeWorkingDirectory(path)) {
				Throw.throwException("FTP目录不存在：" + path);
			}
			in = new FileInputStream(local);
			if (!client.storeFile(remote, in)) {
				Throw.throwException("FTP上传文件失败：" + client.getReplyString());
			}
			client.logout();
		} catch (Exception e) {
			Throw.throwException("FTP发送文件时出现异常：" + local, e);
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(in);
			try {
				// Disconnects only if a connection was made; errors while closing are ignored so
				// they do not replace an exception thrown above.
				if (client.isConnected()) {
					client.disconnect();
				}
			} catch (Exception ignore) {
			}
		}
	}
}
