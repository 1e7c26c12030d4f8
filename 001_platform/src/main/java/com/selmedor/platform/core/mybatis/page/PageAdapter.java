/*
 * RowBounds subclass carrying one query's page and an optional IJndi. RowBoundsInterceptor
 * recognizes it by type. When jndi is null, the interceptor resolves one from the statement's data
 * source.
 */
package com.selmedor.platform.core.mybatis.page;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.database.jndi.IJndi;

import org.apache.ibatis.session.RowBounds;

/**
 * 携带分页信息的RowBounds，由RowBoundsInterceptor按数据库方言分页
 */
public class PageAdapter extends RowBounds {
	private IPage page;
	private IJndi jndi;

	public PageAdapter(IPage page) {
		this.page = page;
	}

	public PageAdapter(IPage page, IJndi jndi) {
		this.page = page;
		this.jndi = jndi;
	}

	public IPage getPage() {
		return page;
	}

	public IJndi getJndi() {
		return jndi;
	}

	public void setJndi(IJndi jndi) {
		this.jndi = jndi;
	}
}
