/*
 * Record of one request, holding a random id fixed at construction plus the client IP, URL, user,
 * date, a long time value and request data, all set by whoever builds it.
 */
package com.selmedor.platform.web.base.controller.request.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.web.base.controller.request.IRequest;
import com.selmedor.platform.web.base.model.user.IUser;

import java.util.Date;
import java.util.UUID;

/**
 * 请求信息：每个请求一个唯一编号，其余属性由创建者设置
 */
public class BaseRequest implements IRequest {
	
	/**
	 * randomUUID gives a random 36-character id for each object, and the missing setter keeps it
	 * fixed after creation.
	 */
	private String requestId = UUID.randomUUID().toString();
	
	private String requestIp;
	
	private String requestUrl;
	
	private IUser user;
	
	/**
	 * Null until set; unlike requestId it is not filled in when the object is created.
	 */
	private Date date;
	
	/**
	 * Defaults to 0 until setTime is called; no unit is fixed here.
	 */
	private long time;
	
	private IData data;

	public String getRequestId() {
		return requestId;
	}

	public String getRequestIp() {
		return requestIp;
	}

	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public IData getData() {
		return data;
	}

	public void setData(IData data) {
		this.data = data;
	}
	
}
