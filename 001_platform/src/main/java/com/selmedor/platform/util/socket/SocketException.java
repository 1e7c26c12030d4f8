/*
 * A checked exception whose four constructors pass an optional message and cause unchanged to
 * Exception.
 */
package com.selmedor.platform.util.socket;

/**
 * socket exception
 * 
 * 
 */
public class SocketException extends Exception {
	private static final long serialVersionUID = 8114773857962288753L;

	public SocketException() {
		super();
	}

	public SocketException(String message) {
		super(message);
	}

	public SocketException(String message, Throwable cause) {
		super(message, cause);
	}

	public SocketException(Throwable cause) {
		super(cause);
	}
}
