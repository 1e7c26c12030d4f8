/*
 * The simple path puts the people under key 0, the data key of the first sheet; the jxls path adds
 * them to the caller's beans as people, the name the xls template uses.
 */
package com.selmedor.platform.excel.exports;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selmedor.platform.excel.exports.SimplifyBatchExcelExporterTest.Person;
import com.selmedor.platform.excel.exports.inter.IExportDataDeal;

/**
 * An application's export data class, named in the tests' export-config.xml: two people, and the batch's
 * state in the beans.
 */
public class PeopleExportDeal implements IExportDataDeal {
	/**
	 * Ann, 30, and Bob, 41: the values the export tests read back.
	 */
	private static final List<Person> PEOPLE = Arrays.asList(new Person("Ann", 30), new Person("Bob", 41));

	public void getSimpleExcelData(String batchNo, Map beans, SimplifyBatchExcelExporter exporter) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("0", PEOPLE);
		exporter.loadExportData(data);
	}

	public void getJxlExcelData(String batchNo, Map beans, JxlsExcelExporter jxlsExcelExporter) throws Exception {
		beans.put("people", PEOPLE);
		jxlsExcelExporter.loadExportData(beans);
	}

	/**
	 * Overwritten by end, so after a full batch the map holds only the end state.
	 */
	public void start(String batchNo, Map beans) throws Exception {
		beans.put("state", batchNo + " started");
	}

	public void end(String batchNo, Map beans) throws Exception {
		beans.put("state", batchNo + " ended");
	}
}
