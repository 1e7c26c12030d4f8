/*
 * Pages queries by wrapping a dao in a Spring proxy. On every call through the proxy, the
 * interceptor builds an IPage from pageKey and stores it in the thread cache under PAGE_KEY. It
 * removes that entry in a finally block, whether the call returns or throws. RowBoundsInterceptor
 * reads the entry for queries made with RowBounds.DEFAULT, so only queries issued during the
 * proxied call are paged.
 */
package com.selmedor.platform.core.mybatis.page;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.base.model.page.IPageSupport;
import com.selmedor.platform.core.base.model.page.PageUtils;
import com.selmedor.platform.core.util.Tool;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;

/**
 * MyBatis的分页支持：代理dao，调用期间的查询按线程中的分页信息分页
 */
public class MyBatisPageSupport implements IPageSupport {

	/** 调用期间保存分页信息的线程缓存键 */
	public static final String PAGE_KEY = MyBatisPageSupport.class.getName() + "_page";

	public <T> T getPageDao(T dao) {
		// Passes a null pageKey on to PageUtils.createPage.
		return getPageDao(dao, null);
	}

	@SuppressWarnings("unchecked")
	public <T> T getPageDao(T dao, final String pageKey) {
		ProxyFactory factory = new ProxyFactory(dao);
		factory.addAdvice(new MethodInterceptor() {
			@Override
			public Object invoke(MethodInvocation invocation) throws Throwable {
				IPage page = PageUtils.createPage(pageKey);
				Tool.CACHE.setThreadCache(PAGE_KEY, page);
				try {
					return invocation.proceed();
				} finally {
					Tool.CACHE.removeThreadCache(PAGE_KEY);
				}
			}
		});
		return (T) factory.getProxy();
	}
}
