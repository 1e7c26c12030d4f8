/*
 * Runs a query and feeds each row to a handler, returning its result.
 */
package com.selmedor.platform.core.bigdata.wrap;

import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;

public interface IBigDataWrap
{
	public Object handler(IBigDataHandler handler);
}
