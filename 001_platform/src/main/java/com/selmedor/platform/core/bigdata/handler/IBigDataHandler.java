/*
 * Per-record callback with a zero-based index, plus an accumulated result.
 */
package com.selmedor.platform.core.bigdata.handler;

public interface IBigDataHandler {
	public void handler(Object record,long index);
	public Object getResult();
}
