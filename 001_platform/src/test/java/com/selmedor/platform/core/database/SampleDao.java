package com.selmedor.platform.core.database;

import com.selmedor.platform.core.base.dao.AutoProxyDao;
import com.selmedor.platform.core.database.sql.Sql;
import com.selmedor.platform.core.spring.util.SpringUtil;

/**
 * A DAO of the tests: a bean of the test context wrapped by DaoAspect, and the home of an @Sql method.
 */
public class SampleDao implements AutoProxyDao
{
	/**
	 * Goes through DaoAspect when called on the proxy from FactoryUtils.
	 */
	public int count()
	{
		return SpringUtil.getQueryBean("select count(1) from CORE_TEST", int.class);
	}

	public void fail()
	{
		// DaoAspect turns this into a PlatformException with this exception as the cause.
		throw new IllegalStateException("dao failed");
	}

	/**
	 * args names the map keys getSql reads; the returned string is the SQL.
	 */
	@Sql(id = "coretest.byUser", args = { "user" })
	public String byUser(String user)
	{
		return "select ID from CORE_TEST where USER_NAME = '" + user + "'";
	}
}
