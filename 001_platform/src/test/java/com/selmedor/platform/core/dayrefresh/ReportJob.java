package com.selmedor.platform.core.dayrefresh;

/**
 * A daily job of the tests: ordered first but depends on LoadJob, and runs only on a refresh, not at start.
 */
@DayRefresh(order = -5, depends = LoadJob.class, invokeOnInit = false, refresh = "report")
public class ReportJob
{
	/**
	 * Named by refresh = "report", so a refresh calls this method.
	 */
	public void report()
	{
		LoadJob.RUNS.add("report");
	}
}
