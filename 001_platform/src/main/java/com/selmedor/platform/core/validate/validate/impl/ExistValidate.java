/*
 * Counts rows in a table whose fields equal values taken from the data, and passes when
 * found-or-not matches the exist flag. existSql builds the count query with one bound parameter
 * per comma-separated field. doSimpleValidate evaluates the comma-separated OGNL expressions in
 * value against the data to fill those parameters in the same order. It then runs the query
 * through SpringUtil on the data source named by jndi.
 */
package com.selmedor.platform.core.validate.validate.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;

/**
 * 对象是否存在验证
 *
 */
public class ExistValidate extends AbstractValidate {
	// 数据表名
	private String table;
	// 字段名
	private String field;
	// 属性名
	private String value;
	// 数据库连接池jndi
	private String jndi;
	// 验证为false时判断是不存在 or 存在
	private boolean exist;

	@Override
	protected boolean doSimpleValidate(IData data) {
		String sql = this.existSql();
		// Expressions must line up one-to-one with the field names, e.g. field "code,org" with
		// value "code,orgId" binds code to the first and orgId to the second.
		Object[] args = Tool.BEAN.getOgnlValue(data.getData(), Tool.STRING.split(this.getValue(), ","));
		int rs = SpringUtil.getQueryBean(sql, int.class, args, JndiManager.instance(this.getJndi()));
		boolean exist = rs >= 1;

		// With exist false the check passes only when the count is 0, as in a uniqueness check;
		// with exist true it needs at least one row.
		if (exist == this.isExist()) {
			return true;
		}

		return false;
	}

	private String existSql() {
		String[] fields = Tool.STRING.split(this.getField(), ",");

		// Table and field names are concatenated into the SQL text; only the values are bound as
		// parameters.
		StringBuffer sql = new StringBuffer().append("select count(1) from ").append(this.getTable()).append(" where ");

		// For fields "a,b" and table t this produces: select count(1) from t where a = ?  and b =
		// ?.
		for (int i = 0, l = fields.length; i < l; i++) {
			if (i != 0) {
				sql.append(" and ");
			}

			sql.append(fields[i]).append(" = ? ");
		}

		return sql.toString();
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getJndi() {
		return jndi;
	}

	public void setJndi(String jndi) {
		this.jndi = jndi;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}
}
