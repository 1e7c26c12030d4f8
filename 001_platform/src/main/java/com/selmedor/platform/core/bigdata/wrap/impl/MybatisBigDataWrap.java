/*
 * Streams the rows of a MyBatis mapped statement to an IBigDataHandler through a ResultHandler
 * callback, then returns the handler's result.
 */
package com.selmedor.platform.core.bigdata.wrap.impl;

import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.mybatis.MybatisUtil;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;

public class MybatisBigDataWrap implements IBigDataWrap
{
	private String statement;
	private Object parameter;

	public MybatisBigDataWrap()
	{
	}

	/**
	 * @param statement
	 * @param parameter
	 */
	public MybatisBigDataWrap(String statement, Object parameter)
	{
		this.statement = statement;
		this.parameter = parameter;
	}

	@Override
	public Object handler(final IBigDataHandler handler)
	{
		// The anonymous callback cannot change a local variable, so the row counter lives in a
		// Wrap object it can update.
		final Wrap wrap = new Wrap();
		
		MybatisUtil.getTemplate(statement).select(statement, parameter, new ResultHandler()
		{
			@Override
			public void handleResult(ResultContext context)
			{
				// Each result object passes through MybatisUtil.dealMapResult before the handler
				// sees it.
				Object record = MybatisUtil.dealMapResult(context.getResultObject());
				handler.handler(record, wrap.index++);
			}
		});

		return handler.getResult();
	}

}
