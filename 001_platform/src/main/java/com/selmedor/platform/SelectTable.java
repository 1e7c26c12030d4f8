/*
 * Bean describing a select box filled from a database table: setters name the DataSource, table,
 * id column, name column, optional WHERE text and the preselected id, and getOptions passes them
 * to TableManager.loadParams.
 */
package com.selmedor.platform;

import java.io.Serializable;
import java.util.Vector;

import javax.sql.DataSource;

public class SelectTable implements Serializable {

	private static final long serialVersionUID = 6788327405449066408L;
	private String itemID = null;
	private String itemName = null;
	private String selectedItemID = null;
	private String selectedItemName = null;
	private String itemTableName = null;	
	private String conditions = null;
	
	
	private DataSource ds;
	
	private Vector options = null;

	public String getItemName() {
		return itemName;
	}
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	public void setItemTableName(String itemTableName) {
		this.itemTableName = itemTableName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * Queries on every call and replaces options, so the setters must run first; the row matching
	 * the preselected id, if found, comes first in the returned list.
	 */
	public Vector getOptions() {
		
		options = TableManager.loadParams(ds,itemTableName,conditions,itemID,itemName,selectedItemID);
		return options;
	}	
	
	public void setDs(DataSource ds) {
		this.ds = ds;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	
	public String getSelectedItemID() {
		return selectedItemID;
	}
	
	public void setSelectedItemID(String selectedItemID) {
		this.selectedItemID = selectedItemID;
	}
	
	public String getSelectedItemName() {
		return selectedItemName;
	}
	
	public void setSelectedItemName(String selectedItemName) {
		this.selectedItemName = selectedItemName;
	}
}
