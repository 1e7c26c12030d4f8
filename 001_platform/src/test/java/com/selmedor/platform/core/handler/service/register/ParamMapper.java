package com.selmedor.platform.core.handler.service.register;

import java.util.Map;

import org.apache.ibatis.annotations.Select;

/**
 * Test-only MyBatis statement of the service /param/save (MybatisService), registered by ServiceManageTest.
 */
public interface ParamMapper
{
	/**
	 * The statement id is ParamMapper's class name plus ".countValue", which is the id
	 * ServiceManageTest looks up.
	 */
	@Select("select count(1) from PF_SYSTEM_CONFIG where PARAM_CODE = #{code}")
	int countValue(Map<String, Object> parameter);
}
