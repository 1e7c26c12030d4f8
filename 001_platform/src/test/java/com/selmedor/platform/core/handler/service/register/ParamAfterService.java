package com.selmedor.platform.core.handler.service.register;

import java.util.Map;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.handler.result.IResult;
import com.selmedor.platform.core.handler.result.ResultType;
import com.selmedor.platform.core.handler.service.base.IAfterService;

/**
 * Test-only after service of /param/save: answers the parameter's value as Config now holds it.
 */
public class ParamAfterService implements IAfterService
{
	@Override
	public void afterService(Map<String, Object> context, IData data, IResult result)
	{
		// This runs after the earlier services, so the value shows whether the earlier step's
		// change to Config has taken effect.
		result.add(ResultType.JSON, "config", Config.getConfig(data.getString("code")));
	}
}
