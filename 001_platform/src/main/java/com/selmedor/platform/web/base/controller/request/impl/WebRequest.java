/*
 * Snapshots one HTTP request as an IRequest. The constructor reads the session user, stamps the
 * creation date and time, and expands "name[]" array parameters into indexed keys. It then lets
 * Tool.DATA build a map, adds the user under "currUser", and stores the client IP and request URI.
 */
package com.selmedor.platform.web.base.controller.request.impl;

import com.selmedor.platform.core.baseinterface.impl.DataFactory;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WebRequest extends BaseRequest{
	
	public WebRequest(HttpServletRequest request){
		super.setUser(WebUtils.getUserModel());
		
		super.setDate(new Date());
		super.setTime(System.currentTimeMillis());
		
		Map<String,String[]> params = request.getParameterMap();		
		// The expansion runs before resolverToMap, so the resolver sees only indexed keys such as
		// "ids[0]".
		Map<String,Object> result = Tool.DATA.resolverToMap(beforeResolver(params));
		
		WebUtils.addUserToModel(result);
		
		super.setData(DataFactory.create(result));	
		
		super.setRequestIp(WebUtils.getIp());
		super.setRequestUrl(request.getRequestURI());
	}
	
	
	/**
	 * 前置处理，分解前的处理
	 * @Description: 例如 Map<String,String[]>中key为 cc[], value为数组，那么这里分解后
	 * 	  key变成 cc[0],cc[1]... value变成  new String[]{val[0]}, new String[]{val[1]}...
	 * @param params
	 * @return Map<String,String[]> 返回一个新的
	 */
	private static Map<String,String[]> beforeResolver(Map<String,String[]> params){
		Map<String,String[]> copy = new LinkedHashMap<String,String[]>();
		
		// The caller's map is only read; all changes go to the LinkedHashMap copy, and the servlet
		// parameter map itself is read-only.
		copy.putAll(params);
		
		for(String oriKey : params.keySet()){
			
			String[] val = params.get(oriKey);
			
			int index = oriKey.indexOf("[]");
			// Only keys containing "[]" with two or more values are expanded. A single-valued
			// "ids[]" stays as it is. For example, "ids[]"={"3","5"} becomes "ids[0]"={"3"} and
			// "ids[1]"={"5"}, and the original key is removed.
			if(-1 != index && val!=null && val.length >= 2){
				
				if(index == oriKey.lastIndexOf("[]")){
					int l = val.length;
					for(int i = 0;i < l ; ++i){
						copy.put(oriKey.replaceFirst("\\[\\]", "["+i+"]"), new String[]{val[i]});
					}
					
					copy.remove(oriKey);
				}else{
					// A key with two or more "[]" and several values is rejected through
					// Throw.throwException.
					Throw.throwException(oriKey+" 属性中至少含两个[]，且值为一个数组，暂不支持这种格式 ");
				}
				
			}
		}	
		
		return copy;
	}
	
}
