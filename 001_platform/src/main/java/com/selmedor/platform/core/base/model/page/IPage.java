/*
 * Contract for serializable paging state: page creation, record totals, page offsets, navigation
 * flags, the base URL and request parameters.
 */
package com.selmedor.platform.core.base.model.page;

import java.io.Serializable;
import java.util.Map;

public interface IPage extends Serializable {
	/**
	 * PREFIX is this interface's fully qualified name, so PAGE_BEAN_KEY is tied to it; PageUtils
	 * uses that key as its default thread cache key.
	 */
	String PREFIX = IPage.class.getName();

	String PAGE_BEAN_KEY = PREFIX + "_pageBean";

	/**
	 * 创建分页页面
	 * <p>
	 * 具体的实现分页功能的类需要实现具体的分页模式
	 */
	public IPage createPage();

	/**
	 * 按指定的键创建分页页面
	 * <p>
	 * 具体的实现分页功能的类需要实现具体的分页模式
	 */
	public IPage createPage(String pageKey);

	public int getTotalRecords();

	public boolean isNeedCalTotal();

	/**
	 * <p>
	 * 根据分页信息设置并计算页面相关信息
	 */
	public void setPageProperty(int totalRecords);

	public void setPageProperty(int totalRecords, int currentPage, int pageSize);

	public int getTotalPages();

	public int getPageSize();

	public int getCurrentPage();

	public int getStart();

	public int getEnd();

	public boolean hasPrevPage();

	public boolean hasNextPage();

	public boolean isFirstPage();

	public boolean isLastPage();

	public String getBaseUrl();

	public Map<String, String[]> getParameters();

	public void setPageSize(int pageSize);
}
