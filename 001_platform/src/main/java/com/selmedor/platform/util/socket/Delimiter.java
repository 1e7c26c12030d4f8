package com.selmedor.platform.util.socket;

/**
 * delimiter of a socket message: type "Ascii" (value is the character code) or "Text"
 * 
 */
public class Delimiter {
	private String type;

	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
