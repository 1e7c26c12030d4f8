/*
 * Builds a fresh Page from the current request's paging parameters and stores it as a request
 * attribute under the page key. Any missing or non-numeric value falls back to a default: page 1,
 * the default page size, or a flag to compute the total. The page keeps the request URI without
 * the context root, plus a copy of the parameters minus its own current-page parameter.
 */
package com.selmedor.platform.web.base.model.page;

import com.selmedor.platform.core.base.model.page.BasePage;
import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 一次分页开始和结束的工具类
 *
 */
@Component
public class Page extends BasePage{

	private static final long serialVersionUID = -4043810254111108079L;
	
	
	/**
	 * 分页接口创建分页实现
	 * @param pageKey 页面分页标识key
	 * @return
	 */
	@Override
	public IPage createPage(String pageKey){
		if(Tool.CHECK.isEmpty( pageKey)){
			pageKey = PAGE_BEAN_KEY;
		}	
		
		Page page = new Page();
		
		HttpServletRequest request = WebUtils.getRequest();
		try{
			// The current-page parameter is the key plus "page"; for a key "order" it is
			// "orderpage". Integer.parseInt throws on a missing value as well as on text, so both
			// end in page 1.
			page.setCurrentPage(getIntParamValue(request, pageKey+"page"));
		}catch(Exception e){
			page.setCurrentPage(1);
		}
		
		try{
			page.setPageSize(getIntParamValue(request,"pageSize"));
		}catch(Exception e){
			page.setPageSize(BasePage.getDefaultPageSize());
		}
		
		try{
			// The total count is read from the shared parameter "totalRecords". When it is absent
			// or not a number, the page is marked so the total is calculated.
			page.setPageProperty(getIntParamValue(request,"totalRecords"));
		}catch(Exception e){
			page.setNeedCalTotal(true);
		}
		page.setBaseUrl(WebUtils.getUriWithoutRoot());
		
		page.setParameters(getRequestParams(request,pageKey));
		
		// Later code can read the page from the request under the same key used here.
		WebUtils.setRequestAttr(pageKey, page);
		
		return page;
	}
	
	/**
	 * 使用默认的分页标识key创建分页
	 * @return
	 */
	@Override
	public IPage createPage(){
		return createPage(null);
	}
	
	
	/**
	 * 获取int类型的参数值
	 * @param request
	 * @param param
	 * @return
	 */
	private int getIntParamValue(HttpServletRequest request,String param){
		return Integer.parseInt(request.getParameter(param));
	}

	/**
	 * 获取Request的参数值
	 * @param request
	 * @param pageKey 分页数量和当前页参数前缀
	 * @return
	 */
	private Map<String,String[]> getRequestParams(HttpServletRequest request,String pageKey){
		Map<String,String[]> params = new HashMap<String,String[]>();
		Map<String, String[]>  map = request.getParameterMap();
		for(Map.Entry<String, String[]> entry : map.entrySet()){
			params.put(entry.getKey(), entry.getValue());
		}
		// The parameters are copied into a mutable map so the current-page entry can be removed
		// from the stored parameters.
		params.remove(pageKey+"page");
		return params;
	}
}
