/*
 * Builds a success wrapper whose data key points at the live data map, so values added through put
 * after construction still appear when serialized.
 */
package com.selmedor.platform.web.json;

/**
 * This class to define the success JSON object
 */
public class SuccessJsonObject extends AbstractJsonObject {
	
	private static final String RESULT_SUCCESS = "success";
	
	public SuccessJsonObject() {
		this.value.put(RESULT_KEY, RESULT_SUCCESS);
		this.value.put(JSON_DATA, data);
	}
	
	public static void main(String[] args) {
		SuccessJsonObject o = new SuccessJsonObject();
		o.put("KeyA", "ValueA");
		o.put("KeyB", "ValueB");
		System.out.println(o.writeValueAsString());
	}

}
