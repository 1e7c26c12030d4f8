/*
 * Collects user-facing messages, each made of a type, a key and optional args and fields, in the
 * order they are added. Every overload ends in the four-argument addMessage and passes null for
 * args or fields left out; the error, warning and info helpers only fix the type. getMessageList
 * returns the live list, so changes made through it show up here.
 */
package com.selmedor.platform.core.message;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	/**
	 * Never null, since the constructor creates it.
	 */
	private List<Message> messageList;

	public MessageManager() {
		this.messageList = new ArrayList<Message>();
	}

	public void addMessage(MessageType type, String key) {
		addMessage(type, key, null);
	}
	
	public void addMessage(MessageType type, String key, String[] args) {
		addMessage(type, key, args, null);
	}
	
	public void addMessage(MessageType type, String key, String[] args, String[] fields) {
		Message message = new Message(type, key, args, fields);
		messageList.add(message);
	}

	public void addErrorMessage(String key) {
		addErrorMessage(key, null);
	}

	public void addErrorMessage(String key, String[] args) {
		addErrorMessage(key, args, null);
	}
	
	public void addErrorMessage(String key, String[] args, String[] fields) {
		addMessage(MessageType.ERROR, key, args, fields);
	}

	public void addWarningMessage(String key) {
		addWarningMessage(key, null);
	}

	public void addWarningMessage(String key, String[] args) {
		addWarningMessage(key, args, null);
	}
	
	public void addWarningMessage(String key, String[] args, String[] fields) {
		addMessage(MessageType.WARNING, key, args, fields);
	}
	
	public void addInfoMessage(String key) {
		addInfoMessage(key, null);
	}

	public void addInfoMessage(String key, String[] args) {
		addInfoMessage(key, args, null);
	}
	
	public void addInfoMessage(String key, String[] args, String[] fields) {
		addMessage(MessageType.INFO, key, args, fields);
	}

	public List<Message> getMessageList() {
		return messageList;
	}
}
