/*
 * Redirects put and get to the value map that gets serialized, so entries become top-level keys
 * instead of nesting under data, with no result key.
 */
package com.selmedor.platform.web.json;

/**
 * The simple JSON object, without result or data wrapping
 */
public class SimpleJsonObject extends AbstractJsonObject {

	@Override
	public void put(String key, Object value) {
		this.value.put(key, value);
	}

	@Override
	public Object get(String key) {
		return this.value.get(key);
	}
	
	public static void main(String[] args) {
		SimpleJsonObject o = new SimpleJsonObject();
		o.put("KeyA", "ValueA");
		o.put("KeyB", "ValueB");
		System.out.println(o.writeValueAsString());
	}

}
