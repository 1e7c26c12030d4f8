/*
 * Read-only view of one incoming request: an id, client IP, URL, session user, creation Date and
 * millisecond time, and the parsed parameter data.
 */
package com.selmedor.platform.web.base.controller.request;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.web.base.model.user.IUser;

import java.util.Date;

public interface IRequest {
	
	public String getRequestId();
	
	/**
	 * 获取请求ip
	 * @return
	 */
	public String getRequestIp();
	
	public String getRequestUrl();
	
	public IUser getUser();
	
	public Date getDate();
	
	public long getTime();
	
	public IData getData();
	
}
