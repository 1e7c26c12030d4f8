/*
 * Keeps the shared SqlSessionFactory in a static field and one SqlSession per thread in a
 * ThreadLocal. getMapper reads only the session bound to the calling thread, so setSqlSession must
 * run on that thread first or the call throws NullPointerException. The open methods create new,
 * unbound sessions and need setFactory to have run.
 */
package com.selmedor.platform.authority.db;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class DBHelper {
	private static SqlSessionFactory factory = null;
	private static ThreadLocal<SqlSession> sqlSession = new ThreadLocal<SqlSession>();

	public static SqlSession getSqlSession() {
		return sqlSession.get();
	}

	public static void setSqlSession(SqlSession sqlSession) {
		DBHelper.sqlSession.set(sqlSession);
	}
	
	public static <T> T getMapper(Class<T> clazz) {
		return DBHelper.sqlSession.get().getMapper(clazz);
	}

	public static SqlSessionFactory getFactory() {
		return factory;
	}

	public static void setFactory(SqlSessionFactory factory) {
		DBHelper.factory = factory;
	}

	public static SqlSession getSqlSession(boolean autoCommit) {
		return factory.openSession(autoCommit);
	}
	
	public static SqlSession getBatchSqlSession() {
		return factory.openSession(ExecutorType.BATCH);
	}

	public static void closeSqlSession(SqlSession sqlSession) {
		if (sqlSession != null) {
			sqlSession.close();
		}
	}
}
