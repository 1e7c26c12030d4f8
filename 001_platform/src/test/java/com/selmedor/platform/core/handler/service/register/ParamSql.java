package com.selmedor.platform.core.handler.service.register;

import com.selmedor.platform.core.database.sql.Sql;
import com.selmedor.platform.core.database.sql.SqlType;

/**
 * Test-only SQL of the service /param/save (JdbcService, found by SqlManager).
 */
public class ParamSql
{
	/**
	 * The service refers to this SQL by this id. The placeholders are PARAM_CODE, then VALUE.
	 */
	@Sql(id = "coretest.insertValue", sqlType = SqlType.INSERT)
	public String insertValue()
	{
		return "insert into PF_SYSTEM_CONFIG (PARAM_CODE, VALUE) values (?, ?)";
	}
}
