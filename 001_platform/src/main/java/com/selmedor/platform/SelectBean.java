/*
 * Bean that serves select-box entries from a properties file: itemName picks the file as
 * resources.<itemName> and valueHead sets whether labels carry the key. Each getter call re-reads
 * the file through PropertyManager, so itemName color reads resources/color.properties or its
 * locale variant.
 */
package com.selmedor.platform;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class SelectBean implements Serializable {

	private static final long serialVersionUID = -2477987753694200232L;
	private String itemName = null;
	private boolean valueHead = false;
	
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	public boolean isValueHead() {
		return valueHead;
	}

	public void setValueHead(boolean valueHead) {
		this.valueHead = valueHead;
	}
	
	public HashMap getKeyValues(){
		return PropertyManager.loadKeyValues(new StringBuffer("resources.").append(itemName).toString(), valueHead);
	}
	public Vector getOptions(){
		return PropertyManager.loadOptions(new StringBuffer("resources.").append(itemName).toString(), valueHead);
	}
	
	

}
