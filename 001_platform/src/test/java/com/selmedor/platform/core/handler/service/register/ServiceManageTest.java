package com.selmedor.platform.core.handler.service.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.baseinterface.impl.DataFactory;
import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.handler.result.IResult;
import com.selmedor.platform.core.handler.result.ResultType;
import com.selmedor.platform.core.handler.service.base.IService;
import com.selmedor.platform.core.handler.service.base.impl.EmptyService;
import com.selmedor.platform.core.mybatis.MybatisUtil;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.validate.validate.impl.single.AllowEmptyValidate;

/**
 * The service chain of the running web application: ServiceManage registered the groups of
 * spring/coreservice-test-context.xml; an application runs ServiceManage.getService(id).service(data).
 */
public class ServiceManageTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		WebAppServer.start();
		// The mapper is added only when missing, because MyBatis refuses to add the same mapper
		// type to a Configuration twice.
		Configuration configuration = MybatisUtil.getConfiguration(ParamMapper.class.getName() + ".countValue");
		if (!configuration.hasMapper(ParamMapper.class))
		{
			configuration.addMapper(ParamMapper.class);
		}
	}

	/**
	 * A null code or value is kept as an entry with a null value.
	 */
	private static Map<String, Object> data(String code, String value)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("code", code);
		data.put("value", value);
		return data;
	}

	@Test
	public void saveRunsTheSeriesOfServices()
	{
		// This inserts the row for svc.saved, so it may only happen once per database.
		IResult result = ServiceManage.getService("/param/save").service(DataFactory.create(data("svc.saved", "v1")));
		assertEquals("param/list", result.getView());
		assertEquals("saved svc.saved", result.get());
		assertEquals("saved svc.saved", result.get("status"));
		assertEquals(1, ((Number) result.getMap(ResultType.REQUEST).get("count")).intValue());
		assertEquals(2, result.getMap(ResultType.REQUEST).get("length"));
		// the row inserted by JdbcService, the value set by MethodService, seen by the after service
		assertEquals("v1", SpringUtil.getQueryBean("select VALUE from PF_SYSTEM_CONFIG where PARAM_CODE = 'svc.saved'", String.class));
		assertEquals("v1", Config.getConfig("svc.saved"));
		assertEquals("v1", result.get(ResultType.JSON));
	}

	@Test
	public void validatorsGroupsConditionsAndLinks()
	{
		// a failed validator sends to the invalid view with its message, before anything is saved
		IService save = ServiceManage.getService("/param/save");
		// An empty code fails the required validator. The result goes to the invalid view and
		// nothing is saved.
		IResult invalid = save.service(DataFactory.create(data("", "v")));
		assertEquals("param/edit", invalid.getView());
		assertEquals("code is required", invalid.get(ResultType.ERROR));
		assertEquals("code is too long", save.service(DataFactory.create(data("svc.code.far.too.long", "v"))).get(ResultType.ERROR));
		assertNull(Config.getConfig("svc.code.far.too.long"));
		// without any view a failed validator throws
		EmptyService empty = new EmptyService();
		AllowEmptyValidate required = new AllowEmptyValidate();
		required.setProperty("code");
		required.setAllowEmpty(false);
		required.setTpl("code is required");
		empty.setValidate(required);
		try
		{
			// EmptyService has no view to send to, so the validator's message comes back as a
			// PlatformException.
			empty.service(DataFactory.create(data(null, null)));
			fail();
		}
		catch (PlatformException e)
		{
			assertEquals("code is required", e.getMessage());
		}
		assertEquals("param/edit", ServiceManage.getService("/param/edit").service(DataFactory.create(data("a", "b"))).getView());
		// a nested group's id is its groups' ids before its own; its condition decides whether it runs
		IService upper = ServiceManage.getService("/param/value/upper");
		assertEquals("ABC", upper.service(DataFactory.create(data("a", "abc"))).get());
		// With a null value, the group's condition does not hold, the group does not run, and
		// there is no result.
		assertNull(upper.service(DataFactory.create(data("a", null))).get());
		// one id is registered once
		try
		{
			// The id is already registered, so registering it again fails. The message is compared
			// exactly as the platform words it.
			ServiceManage.register("/param/edit", empty);
			fail();
		}
		catch (PlatformException e)
		{
			assertEquals("/param/edit 对应的服务方法重复，请检查配置", e.getMessage());
		}
	}
}
