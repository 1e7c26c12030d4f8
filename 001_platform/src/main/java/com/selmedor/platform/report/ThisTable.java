/*
 * Holds one report table: its name, optional title, field names and rows, filled through addField
 * and addRow.
 */
package com.selmedor.platform.report;

import java.util.ArrayList;

public class ThisTable 
{
	private String tableName = null;
	private String tableTitle = null;	
	private ArrayList fieldList = new ArrayList();
	private ArrayList rowList = new ArrayList();
	
	public ThisTable(String tableName)
	{
		this.tableName = tableName;
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	void addField(String field)
	{
		fieldList.add(field);
	}
	
	/**
	 * Returns the live list, not a copy, so package callers that change it change the table.
	 */
	ArrayList getFieldList()
	{
		return fieldList;
	}
	
	ArrayList getRowList()
	{
		return rowList;
	}
	
	public String getTableTitle()
	{
		return tableTitle;
	}
	
	public void setTableTitle(String title)
	{
		this.tableTitle = title;
	}
	
	public void addRow(ThisRow row)
	{
		rowList.add(row);
	}
}
