/*
 * Extends the mybatis-spring factory bean to adjust the MyBatis setup it builds. Before the parent
 * builds the factory, classes found by scanning the configured packages are added as type aliases.
 * Afterwards every select without a result map gets a default Map result map, and the mapper
 * registry is replaced with the platform's MapperRegistry. getDataSource reads the parent's data
 * source by reflection so MybatisUtil can key sessions by it.
 */
package com.selmedor.platform.core.mybatis;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.mybatis.mapper.MapperRegistry;
import com.selmedor.platform.core.util.Tool;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.util.StringUtils;

public class SqlSessionFactoryBeanForSpring extends SqlSessionFactoryBean {
	/**
	 * Scanning filters by this type, and an unknown class name given to setBaseClass falls back to
	 * Serializable.
	 */
	private Class<?> baseClass = Serializable.class;
	private String typeAliasesScanPackage = "com.selmedor";

	public void setBaseClass(String baseClass) {
		try {
			this.baseClass = Class.forName(baseClass);
		} catch (ClassNotFoundException e) {
			this.baseClass = Serializable.class;
		}
	}

	public void setTypeAliasesScanPackage(String typeAliasesScanPackage) {
		this.typeAliasesScanPackage = typeAliasesScanPackage;
	}

	public DataSource getDataSource() {
		try {
			Field field = Tool.BEAN.getAvailField(this.getClass(), "dataSource");
			return (DataSource)field.get(this);
		} catch(Exception e) {
			return Throw.throwException("获取数据源查询异常", e);
		}
	}

	@Override
	protected SqlSessionFactory buildSqlSessionFactory() throws IOException {
		// This must run before super builds the factory, because the parent registers type aliases
		// while building.
		scanTypeAliases();
		SqlSessionFactory sqlSessionFactory = super.buildSqlSessionFactory();
		Configuration config = sqlSessionFactory.getConfiguration();

		setDefaultResultType(config, Map.class);
		Tool.BEAN.setProperty(config, "mapperRegistry", new MapperRegistry(config));

		return sqlSessionFactory;
	}

	private void scanTypeAliases() {
		if (StringUtils.hasLength(this.typeAliasesScanPackage)) {
			// Packages may be separated by commas, semicolons or whitespace.
			String[] typeAliasPackageArray = StringUtils.tokenizeToStringArray(this.typeAliasesScanPackage, ",; \t\n");
			List<Class<?>> list = new ArrayList<Class<?>>();
			List<String> alias = new ArrayList<String>();
			MetaObject meta = SystemMetaObject.forObject(this);
			// Aliases already set on the parent come first and take precedence; their private
			// field is read through MetaObject.
			Class<?>[] orig = (Class<?>[]) meta.getValue("typeAliases");
			if (orig != null) {
				for (Class<?> aliasType : orig) {
					list.add(aliasType);
					alias.add(aliasType.getSimpleName().toLowerCase());
				}
			}
			for (String packageToScan : typeAliasPackageArray) {
				for (Class<?> type : Tool.LANG.scanClass(packageToScan, baseClass)) {
					String aliasName = type.getSimpleName().toLowerCase();
					// Names are compared in lower case, so a scanned com.b.User is skipped when
					// com.a.User already holds the alias user.
					if (!alias.contains(aliasName)) {
						list.add(type);
						alias.add(aliasName);
					}
				}
			}
			super.setTypeAliases(list.toArray(new Class<?>[list.size()]));
		}
	}

	// 为未指定结果类型的查询语句设置默认结果类型
	private void setDefaultResultType(Configuration configuration, Class<?> cls) {
		try {
			Field resultMaps = MappedStatement.class.getDeclaredField("resultMaps");
			resultMaps.setAccessible(true);
			for (Object item : configuration.getMappedStatements()) {
				if (item instanceof MappedStatement) {
					MappedStatement ms = (MappedStatement) item;
					if (SqlCommandType.SELECT.equals(ms.getSqlCommandType())
							&& ms.getResultMaps().isEmpty()) {
						// The inline map holds only the result type, with no column mappings, and
						// is named after the statement, so user.find becomes user.find-Inline.
						ResultMap.Builder inlineResultMapBuilder = new ResultMap.Builder(
								configuration, ms.getId() + "-Inline", cls,
								new ArrayList<ResultMapping>(), null);
						ResultMap resultMap = inlineResultMapBuilder.build();
						List<ResultMap> resultMapList = new ArrayList<ResultMap>();
						resultMapList.add(resultMap);
						// The field is private, so it is set by reflection. A statement seen again
						// is skipped because its list is no longer empty.
						resultMaps.set(ms, Collections.unmodifiableList(resultMapList));
					}
				}
			}
		} catch (Exception e) {
			// On failure, any statements not yet handled keep their empty result maps.
			e.printStackTrace();
		}
	}
}
