/*
 * RowBounds marker for queries that need only the first column of the first row. The value lands
 * in result and stays null if no row came back.
 */
package com.selmedor.platform.core.mybatis;

import org.apache.ibatis.session.RowBounds;

/**
 * 只取查询结果第一行第一列的RowBounds，由RowBoundsInterceptor填入结果
 */
public class QueryColumnAdapter extends RowBounds {
	private Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
