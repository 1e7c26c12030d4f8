/*
 * Page message holding a type, a message key with its arguments, and the related fields. Only the
 * type and the localized text are exposed.
 */
package com.selmedor.platform.core.message;

import com.selmedor.platform.core.util.Tool;

/**
 * 页面消息：类型、消息编码及其参数、相关字段
 */
public class Message {
	private MessageType type;

	private String key;

	private String[] args;

	private String[] fields;

	public Message(MessageType type, String key, String[] args, String[] fields) {
		this.type = type;
		this.key = key;
		this.args = args;
		this.fields = fields;
	}

	public MessageType getType() {
		return type;
	}

	/**
	 * 国际化后的消息，找不到时为消息编码
	 */
	public String getMessage() {
		return Tool.i18n.getMessage(key, (Object[]) args);
	}
}
