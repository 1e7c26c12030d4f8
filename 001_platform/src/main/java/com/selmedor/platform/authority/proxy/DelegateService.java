/*
 * Dynamic-proxy handler that runs a target's calls inside a MyBatis SqlSession when the target
 * class's method carries ServiceProxy. It opens a batch or normal session through DBHelper and
 * publishes it with DBHelper.setSqlSession for the length of the call. On success it commits only
 * batch sessions, and in every case it clears and closes the session afterward; unannotated
 * methods pass straight through.
 */
package com.selmedor.platform.authority.proxy;

import com.selmedor.platform.authority.db.DBHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.ibatis.session.SqlSession;

public class DelegateService implements InvocationHandler
{
    private Object target;
    
    public DelegateService(Object target)
    {
        this.target = target;
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        boolean isBatch = false;
        // The annotation is read from the target class's public method with the same name and
        // parameter types, not from the interface method; a missing public match throws
        // NoSuchMethodException.
        Method targetMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        ServiceProxy sp = targetMethod.getAnnotation(ServiceProxy.class);
        if (sp == null)
        {
            return this.invokeTarget(method, args);
        }
        
        if (sp.sessionType().equals(ServiceProxy.SessionType.BATCH))
        {
            isBatch = true;
        }
        
        SqlSession sqlSession = null;
        
        try {
            if (isBatch)
            {
                sqlSession = DBHelper.getBatchSqlSession();
            } else
            {
                sqlSession = DBHelper.getSqlSession(true);
            }
            DBHelper.setSqlSession(sqlSession);
            Object obj = this.invokeTarget(method, args);
            // Only batch sessions are committed here; if the target throws, the commit is skipped
            // and the session is closed uncommitted.
            if (isBatch)
            {
                sqlSession.commit();
            }
            return obj;
        } finally
        {
            DBHelper.setSqlSession(null);
            DBHelper.closeSqlSession(sqlSession);
        }
    }
    
    // the exception the method threw, not the reflection wrapper
    private Object invokeTarget(Method method, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        } catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
    }
    
}
