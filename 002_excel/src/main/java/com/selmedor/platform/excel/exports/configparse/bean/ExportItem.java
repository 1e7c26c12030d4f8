/*
 * Bean filled from the export configuration, holding an item's id, the class name of its data
 * handler and the location of its Excel template. getBusinessDealClazz turns a class name into a
 * handler instance by reflection.
 */
package com.selmedor.platform.excel.exports.configparse.bean;

import com.selmedor.platform.excel.exports.inter.IExportDataDeal;

public class ExportItem {

	/**
	 * 配置id
	 */
	private String id;


	/**
	 * 对应的EXCEL数据处理类
	 */
	private String exportDataClass;


	/**
	 * excel的模板存放地址
	 */
	private String excelTemplate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExportDataClass() {
		return exportDataClass;
	}

	public void setExportDataClass(String exportDataClass) {
		this.exportDataClass = exportDataClass;
	}

	public String getExcelTemplate() {
		return excelTemplate;
	}

	public void setExcelTemplate(String excelTemplate) {
		this.excelTemplate = excelTemplate;
	}

	/**
	 * 获得对应的bean对象
	 *
	 * @param exportDataClass
	 * @return
	 * @throws Exception
	 */
	public IExportDataDeal getBusinessDealClazz(String exportDataClass) throws Exception {
		if (exportDataClass != null && !"".equals(exportDataClass)) {
			// The named class needs a no-argument constructor and must implement IExportDataDeal;
			// otherwise the reflection call or the cast throws.
			return (IExportDataDeal) Class.forName(exportDataClass).newInstance();
		}
		throw new Exception("\u6570\u636e\u5904\u7406\u7c7b" + exportDataClass + "\u4e0d\u5b58\u5728\uff0c\u6216\u8005\u4e3a\u7a7a");
	}

}
