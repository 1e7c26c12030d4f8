/*
 * Compares rows by a list of properties, each ascending or descending, through Tool.DATA.compare.
 * It also carries the rank column and dense flag that DataUtils' ranking sort reads.
 */
package com.selmedor.platform.core.util.impl.data;

import com.selmedor.platform.core.util.Tool;

import java.util.Comparator;

/**
 * 
* @describe 排序接口实现类
 */
public class Order implements Comparator<Object> { 
	
	private String order = null;
	
	private String column = null;
	
	private boolean dense = false;
	
	private String[] properties = null;
	
	private boolean[] aspect = null;
	
	/**
	 * Parses "id desc, class asc": a trailing " desc" or " asc", in any case, is cut off, giving
	 * properties id and class with aspect true and false. A property with no suffix is ascending.
	 */
	public Order(String order, String column, boolean dense) {
		this.order = order;
		if (order != null && !"".equals(order.trim())) {
			String[] o = order.split(",");
			this.properties = new String[o.length];
			this.aspect = new boolean[o.length];
			for (int i=0, l=o.length; i<l; i++) {
				String v = o[i].trim();
				this.aspect[i] = v.toUpperCase().endsWith(" DESC") ? true : false;
				int end = this.aspect[i] ? 5 : (v.toUpperCase().endsWith(" ASC") ? 4 : 0);
				properties[i] = v.substring(0, v.length() - end);
			}
		}
		this.column = column;
		this.dense = dense;
	}
	
	public Order(String order, String column) {
		this(order, column, false);
	}
	
	public int compare(Object o1, Object o2) {
		// A blank order treats all rows as equal. Otherwise the first non-zero property result
		// decides, negated when that property is descending.
		if (this.order == null || "".equals(this.order.trim())) {
			return 0;
		}
		for (int i=0, l=properties.length; i<l; i++) {
			int r = Tool.DATA.compare(o1, o2, properties[i]);
			if (r != 0) {
				return r * (this.aspect[i] ? -1 : 1);
			}
		}
		return 0;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public boolean isDense() {
		return dense;
	}

	public void setDense(boolean dense) {
		this.dense = dense;
	}

	public String[] getProperties() {
		return properties;
	}

	public void setProperties(String[] properties) {
		this.properties = properties;
	}

}
