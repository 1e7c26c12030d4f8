package com.selmedor.platform.web.json;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * This abstract class to wrap the JSON object transform
 */
public abstract class AbstractJsonObject {
	
	/**
	 * The result key
	 */
	protected static final String RESULT_KEY = "result";
	
	/**
	 * The success result value
	 */
	protected static final String RESULT_SUCCESS = "success";
	
	/**
	 * The failure result value
	 */
	protected static final String RESULT_FAILURE = "failure";
	
	/**
	 * The data key
	 */
	protected static final String JSON_DATA = "data";
	
	/**
	 * The failure message key
	 */
	protected static final String FAILURE_MSG = "failureMsg";
	
	/**
	 * value is the map that gets serialized; subclasses choose whether data is nested inside it
	 * under JSON_DATA.
	 */
	protected Map<String, Object> value = new HashMap<String, Object>();
	protected Map<String, Object> data = new HashMap<String, Object>();
	
	/**
	 * This is to put a key and value into the json data
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		// Goes into data, which reaches the output only if the subclass has placed data inside
		// value.
		data.put(key, value);
	}
	
	/**
	 * This is to get the value of key
	 * @param key
	 * @return
	 */
	public Object get(String key) {
		return data.get(key);
	}
	
	/**
	 * Transform the object into json string
	 * @return
	 */
	public String writeValueAsString() {
		String result = null;
		try {
			// Serializes value, not data. Errors are handed to Throw.throwException.
			result = Tool.JSON.getGlobalMapper().writeValueAsString(value);
		} catch (Exception e) {
			Throw.throwException(e);
		}
		return result;
	}
	
	/**
	 * Transform the json object to OutputStream
	 * @param out
	 */
	public void writeValue(OutputStream out) {
		try {
			// Every writeValue overload serializes value with the same global mapper.
			Tool.JSON.getGlobalMapper().writeValue(out, value);
		} catch (Exception e) {
			Throw.throwException(e);
		}
	}
	
	/**
	 * Transform the json object to File
	 * @param file
	 */
	public void writeValue(File file) {
		try {
			Tool.JSON.getGlobalMapper().writeValue(file, value);
		} catch (Exception e) {
			Throw.throwException(e);
		}
	}
	
	/**
	 * Transform the json object to Writer
	 * @param writer
	 */
	public void writeValue(Writer writer) {
		try {
			Tool.JSON.getGlobalMapper().writeValue(writer, value);
		} catch (Exception e) {
			Throw.throwException(e);
		}
	}

}
