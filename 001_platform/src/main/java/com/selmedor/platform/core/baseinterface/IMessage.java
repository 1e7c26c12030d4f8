/*
 * Contract that renders message text from an execution object, optionally with an OGNL context
 * map.
 */
package com.selmedor.platform.core.baseinterface;

import java.util.Map;

public interface IMessage {
	public String getMessage(Object execution);

	public String getMessage(Map<String, Object> ognlContext, Object execution);

}
