/*
 * Settings for one named socket endpoint: address, port, a no-delay flag, a connect timeout and
 * how incoming messages are framed, either by a length header or by a Delimiter. Values are only
 * stored; nothing here checks that the fields the chosen receive mode needs are set.
 */
package com.selmedor.platform.util.socket;

/**
 * one socket of the socket config
 * 
 */
public class SocketBean {
	private String name;

	private String ip;

	/**
	 * Zero until setPort is called; no range check is made.
	 */
	private int port;

	/**
	 * Defaults to true when the setting is not given.
	 */
	private boolean tcpNoDelay = true;

	/**
	 * Defaults to 10000 when the setting is not given.
	 */
	private int connectTimeoutMillSeconds = 10000;

	/** "ByLength" or "Delimiter" */
	private String recvMode;

	/** length of the length header in "ByLength" mode */
	private int length;

	/**
	 * Stays null unless setDelimiter is called; only the Delimiter receive mode needs it.
	 */
	private Delimiter delimiter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isTcpNoDelay() {
		return tcpNoDelay;
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}

	public int getConnectTimeoutMillSeconds() {
		return connectTimeoutMillSeconds;
	}

	public void setConnectTimeoutMillSeconds(int connectTimeoutMillSeconds) {
		this.connectTimeoutMillSeconds = connectTimeoutMillSeconds;
	}

	public String getRecvMode() {
		return recvMode;
	}

	public void setRecvMode(String recvMode) {
		this.recvMode = recvMode;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public Delimiter getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(Delimiter delimiter) {
		this.delimiter = delimiter;
	}
}
