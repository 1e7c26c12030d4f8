/*
 * Holder for a proportion's name, part and total, all kept as strings exactly as passed to the
 * constructor; there are no setters, and nothing here parses or checks them.
 */
package com.selmedor.platform.core.util.impl.data;

/**
 * 
* @describe 占比属性：name = prop / total
 */
public class Prop { 
	
	private String name = null;
	
	private String prop = null;
	
	private String total = null;
	
	public Prop(String name, String prop, String total) {
		this.name = name;
		this.prop = prop;
		this.total = total;
	}

	public String getName() {
		return name;
	}

	public String getProp() {
		return prop;
	}

	public String getTotal() {
		return total;
	}

}
