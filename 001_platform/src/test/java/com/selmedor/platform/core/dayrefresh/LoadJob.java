package com.selmedor.platform.core.dayrefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * A daily job of the tests: runs at start and on each refresh, records the runs of both test jobs.
 */
@DayRefresh(order = 5)
public class LoadJob
{
	/**
	 * Static, shared with ReportJob and never cleared, so the counts include the run at start.
	 */
	public static final List<String> RUNS = new ArrayList<String>();

	public void refresh()
	{
		RUNS.add("load");
	}
}
