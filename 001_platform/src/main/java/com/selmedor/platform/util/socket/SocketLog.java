package com.selmedor.platform.util.socket;

/**
 * socket log, You can implement it to affect the output
 * 
 */
public interface SocketLog {
	/**
	 * One log entry of a socket exchange.
	 */
	public void log(String token, String socketName, String sendMsg, String recvMsg);
}
