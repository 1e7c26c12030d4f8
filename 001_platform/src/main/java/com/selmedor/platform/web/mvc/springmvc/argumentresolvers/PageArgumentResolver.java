/*
 * Lets Spring MVC handler methods take paging objects as arguments. supportsParameter accepts any
 * parameter whose type is IPage or RowBounds, or a subtype of either. For each such argument,
 * resolveArgument builds one page through WebUtils.createPage. It returns that page as is for
 * IPage parameters, or wrapped in a PageAdapter for the others.
 */
package com.selmedor.platform.web.mvc.springmvc.argumentresolvers;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.mybatis.page.PageAdapter;
import com.selmedor.platform.web.WebUtils;

import org.apache.ibatis.session.RowBounds;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class PageArgumentResolver implements HandlerMethodArgumentResolver {
	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		Class<?> paramType = parameter.getParameterType();
		// 判断参数类型是否是 IPage 或 RowBounds
		if (IPage.class.isAssignableFrom(paramType) || RowBounds.class.isAssignableFrom(paramType)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
            WebDataBinderFactory binderFactory) throws Exception {
		Class<?> paramType = parameter.getParameterType();
		// The page is created before the type check because both branches need it, so a RowBounds
		// parameter gets the same page inside the adapter.
		IPage page = WebUtils.createPage();
		// 如果参数类型是 IPage，直接返回这个 Page
		if(IPage.class.isAssignableFrom(paramType)){
			return page;
		}
		// 构造 PageAdapter 对象，这样参数类型就是 RowBounds
		return new PageAdapter(page);
	}
}
