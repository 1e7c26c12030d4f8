/*
 * Contract that wraps a DAO into a paging-aware one, optionally bound to a page key.
 */
package com.selmedor.platform.core.base.model.page;

public interface IPageSupport {

	/**
	 * 将原始dao转换为分页支持的dao
	 */
	public <T> T getPageDao(T dao);

	public <T> T getPageDao(T dao, String pageKey);
}
