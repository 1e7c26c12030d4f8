/*
 * MyBatis mapper with one annotated select that returns each row as a column-to-value map, leaving
 * paging to the RowBounds argument instead of the SQL.
 */
package com.selmedor.platform.web.mvc.springmvc.argumentresolvers;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.RowBounds;

/**
 * Test only: the rows of T_PAGE_ITEM (db/webjobs-schema.sql).
 */
public interface PageItemMapper {

	@Select("select ID, NAME from T_PAGE_ITEM order by ID")
	List<Map<String, Object>> list(RowBounds rowBounds);
}
