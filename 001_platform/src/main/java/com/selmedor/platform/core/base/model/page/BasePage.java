/*
 * Holds the paging state for one query: total records, page size, current page, and the page
 * count, offsets and navigation flags derived from them. Only setPageProperty derives these values
 * together. Each plain setter writes one field and recomputes nothing. Both createPage overloads
 * return this same instance.
 */
package com.selmedor.platform.core.base.model.page;

import java.util.Map;

public class BasePage implements IPage {
	private static final long serialVersionUID = -5436993928357442743L;

	private String baseUrl = ""; // 页面基准链接

	private boolean needCalTotal = true; // 是否需要计算总记录数

	private int totalRecords; // 总记录数

	/**
	 * Copied from the static default when the instance is created, so a later setDefaultPageSize
	 * leaves existing pages unchanged.
	 */
	private int pageSize = defaultPageSize; // 每页显示记录数(未设定时取默认值)

	private int totalPages; // 总页数

	private int currentPage = 1; // 当前页

	private boolean hasPrevPage = false; // 是否存在上一页

	private boolean hasNextPage = false; // 是否存在下一页

	private boolean firstPage = false; // 是不是第一页

	private boolean lastPage = false; // 是不是第最后一页

	private int start; // 开始位置(索引从0开始)

	private int end; // 结束位置

	private static int defaultPageSize = 15;

	private Map<String, String[]> parameters;

	/**
	 * Returns the instance itself, and the pageKey taken by the overload below is ignored.
	 */
	@Override
	public IPage createPage() {
		return this;
	}

	@Override
	public IPage createPage(String pageKey) {
		return this;
	}

	/**
	 * <p>
	 * 根据分页信息设置并计算页面相关信息
	 */
	public void setPageProperty(int totalRecords, int currentPage, int pageSize) {
		this.totalRecords = totalRecords;
		this.pageSize = pageSize;
		// pageSize must not be zero, because integer division by zero throws ArithmeticException;
		// a partial last page adds one, e.g. 31 records at 15 per page give 2 + 1 = 3 pages.
		this.totalPages = totalRecords / pageSize
				+ ((totalRecords % pageSize == 0) ? 0 : 1);

		// Clamps a page past the end: page 5 of 3 becomes 3, with start 30 and end 45; with 0
		// records totalPages is 0, so currentPage becomes 0, start 0 and every flag below false.
		this.currentPage = Math.min(currentPage, totalPages);
		start = (this.currentPage <= 0) ? 0 : pageSize * (this.currentPage - 1);

		// end is not capped at totalRecords, so on the last page it can point past the final
		// record.
		end = start + pageSize;
		hasPrevPage = totalPages >= 1 && this.currentPage > 1;
		hasNextPage = totalPages >= 1 && this.currentPage != totalPages;
		firstPage = totalPages >= 1 && this.currentPage == 1;
		lastPage = totalPages >= 1 && this.currentPage == totalPages;
		// Cleared once the totals are derived; only setNeedCalTotal sets it back to true.
		this.needCalTotal = false;
	}

	@Override
	public void setPageProperty(int totalRecords) {
		// Reuses the stored current page and page size, so set those first when they differ from
		// the initial values.
		setPageProperty(totalRecords, this.currentPage, this.pageSize);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public boolean isNeedCalTotal() {
		return needCalTotal;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean hasPrevPage() {
		return hasPrevPage;
	}

	public boolean hasNextPage() {
		return hasNextPage;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	// 从0开始
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setNeedCalTotal(boolean needCalTotal) {
		this.needCalTotal = needCalTotal;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	/**
	 * Changes only the size; totalPages, start and end keep the values from the last
	 * setPageProperty call.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setHasPrevPage(boolean hasPrevPage) {
		this.hasPrevPage = hasPrevPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public Map<String, String[]> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}

	public static int getDefaultPageSize() {
		return defaultPageSize;
	}

	public static void setDefaultPageSize(int defaultPageSize) {
		BasePage.defaultPageSize = defaultPageSize;
	}
}
