/*
 * Keeps pages per thread under a key and delegates DAO wrapping to a replaceable IPageSupport.
 * createPage checks the thread cache first and builds and caches a page only on a miss, so
 * repeated calls in one thread share one page. setPageSize also goes through createPage, so it
 * creates the page when none exists.
 */
package com.selmedor.platform.core.base.model.page;

import com.selmedor.platform.core.factory.FactoryUtils;
import com.selmedor.platform.core.mybatis.page.MyBatisPageSupport;
import com.selmedor.platform.core.util.Tool;

public class PageUtils {

	// 创建分页
	public static IPage createPage() {
		return createPage(null);
	}

	// 创建分页
	public static IPage createPage(String pageKey) {
		// A null or empty key falls back to the shared default key.
		if (Tool.CHECK.isEmpty(pageKey)) {
			pageKey = IPage.PAGE_BEAN_KEY;
		}
		IPage page = getPage(pageKey);
		if (page == null) {
			// Cached right after creation so the next lookup on this thread returns the same
			// object.
			page = FactoryUtils.create(IPage.class).createPage(pageKey);
			Tool.CACHE.setThreadCache(pageKey, page);
		}
		return page;
	}

	// 获取当前的页面信息
	public static IPage getPage() {
		return (IPage) Tool.CACHE.getThreadCache(IPage.PAGE_BEAN_KEY);
	}

	public static IPage getPage(String pageKey) {
		return (IPage) Tool.CACHE.getThreadCache(pageKey);
	}

	/*************** 以下是分页支持相关的接口和方法 ***************/

	private static IPageSupport pageSupport = new MyBatisPageSupport();

	/**
	 * Although it is an instance method, it replaces the static support that every later
	 * getPageDao call uses.
	 */
	public void setPageSupport(IPageSupport pageSupport) {
		PageUtils.pageSupport = pageSupport;
	}

	public static <T> T getPageDao(T dao) {
		return pageSupport.getPageDao(dao);
	}

	public static <T> T getPageDao(T dao, String pageKey) {
		return pageSupport.getPageDao(dao, pageKey);
	}

	public static void setPageSize(String pageKey, int size) {
		createPage(pageKey).setPageSize(size);
	}

	public static void setPageSize(int size) {
		createPage().setPageSize(size);
	}

	/**
	 * Only pages constructed after this call pick up the new size.
	 */
	public static void setDefaultPageSize(int size) {
		BasePage.setDefaultPageSize(size);
	}

}
