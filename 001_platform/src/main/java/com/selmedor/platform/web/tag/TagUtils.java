/*
 * Builds a JSON array of code/text items. It starts with the items ItemEnum returns for the extra
 * argument, then appends rows from a SQL query run through SpringUtil against the data source that
 * JndiManager gives for the jndi name. The query reads either a caller-given table or subquery, or
 * the item info/value tables filtered by item type. Any exception yields "[]".
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.tag.item.Item;
import com.selmedor.platform.web.tag.item.ItemEnum;

import java.util.ArrayList;
import java.util.List;

public class TagUtils {
	
	public static String getItemList(String key, String table, String text, String extra, String where, String order, String jndi) {
		try {
			List<Item> data = new ArrayList<Item>();
			
			if (!isEmpty(extra)) {
				data.addAll(ItemEnum.getItemList(extra));
			}
			
			StringBuilder sb = new StringBuilder();
			if (!isEmpty(table)) {
				String tableName = table;
				// A case-insensitive FROM that is not already in parentheses is wrapped as a
				// derived table, e.g. "select id from t" becomes " (select id from t) a ".
				if (-1 != table.toUpperCase().indexOf("FROM") && !table.trim().startsWith("(")) {
					tableName = new StringBuilder(" (").append(table).append(") a ").toString();
				}
				sb
					.append("select rtrim(").append(key).append(") as CODE,")
					.append(" rtrim(").append(text).append(") as TEXT ")
					.append(" from ").append(tableName).append(" ");
				if (!isEmpty(where)) {
					sb.append(" where ").append(where);
				}
				// Without an order, rows sort by the CODE alias defined above.
				sb.append(" order by ");
				if (isEmpty(order)) {
					sb.append("CODE");
				} else {
					sb.append(order);
				}
			} else if (key == null || "".equals(key.trim())) {
				// With neither table nor key, only the extra items are returned and no query runs.
				return Tool.JSON.getGlobalMapper().writeValueAsString(data);
			} else {				
				sb.append("select b.ITEM_CODE AS CODE,b.ITEM_VALUE AS TEXT")
					.append("  from CVM_TS_ITEM_INFO a ")
					.append("  join CVM_TS_ITEM_VALUE b ")
					.append("    on a.ITEM_TYPE = b.ITEM_TYPE")
					.append(" where a.ITEM_TYPE = '").append(key.replace("'", "''")).append("'");
				if (!isEmpty(where)) {
					sb.append(" and ").append(where);
				}
				sb.append(" order by a.SEQNO, b.SEQNO ");
			}
			
			List<Item> dbData = SpringUtil.getQueryList(sb.toString(), Item.class, JndiManager.instance(jndi));
			if (dbData != null && !dbData.isEmpty()) {
				data.addAll(dbData);
			}
			
			return Tool.JSON.getGlobalMapper().writeValueAsString(data);
		} catch (Exception e) {
			// Any failure, including in the extra lookup, drops the extra items as well.
			return "[]";
		}
		
	}

	private static boolean isEmpty(Object src){
		return Tool.CHECK.isEmpty(src);
	}
	
}
