/*
 * Severity of a Message: informational, warning or error.
 */
package com.selmedor.platform.core.message;

public enum MessageType {
	INFO, WARNING, ERROR;
}
