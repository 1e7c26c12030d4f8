package com.selmedor.platform.web.json;

/**
 * This class to define the Failure JSON object, contains a result key, and a failure message
 */
public class FailureJsonObject extends AbstractJsonObject {
	
	/**
	 * These hide the inherited constants with equal values, so the output keys are unchanged.
	 */
	private static final String RESULT_FAILURE = "failure";
	private static final String FAILURE_MSG = "failureMsg";
	
	public FailureJsonObject(String msg) {
		this.value.put(RESULT_KEY, RESULT_FAILURE);
		this.value.put(FAILURE_MSG, msg);
		// data is nested by reference, so later put calls still appear under the data key.
		this.value.put(JSON_DATA, data);
	}
	
	public String getFailureMsg() {
		return (String)this.value.get(FAILURE_MSG);
	}
	
	public void setFailureMsg(String msg) {
		this.value.put(FAILURE_MSG, msg);
	}
	
	public static void main(String[] args) {
		FailureJsonObject o = new FailureJsonObject("Test Failure");
		o.put("KeyA", "ValueA");
		o.put("KeyB", "ValueB");
		System.out.println(o.writeValueAsString());
	}

}
