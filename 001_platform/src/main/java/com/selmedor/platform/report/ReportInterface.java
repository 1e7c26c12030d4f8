/*
 * Single-method contract taking a ThisReport in prepare, which may throw any exception.
 */
package com.selmedor.platform.report;

public interface ReportInterface {
	
	public void prepare(ThisReport report) throws Exception;
}
