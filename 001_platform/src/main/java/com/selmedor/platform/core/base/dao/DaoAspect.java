/*
 * Around advice for DAO-layer calls that logs entry and success with elapsed milliseconds at debug
 * level, and hands any failure to AopHelp for conversion into a PlatformException tagged DAO.
 */
package com.selmedor.platform.core.base.dao;

import com.selmedor.platform.core.aop.AopHelp;
import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.stack.ClassLayer;

import org.aspectj.lang.ProceedingJoinPoint;

public class DaoAspect
{
    
    private static final ClassLayer layer = ClassLayer.DAO;
    
    public Object doAspect(ProceedingJoinPoint point)
    {
        long start = System.currentTimeMillis();
        // The same stack data object is reused as context for every log call of this invocation.
        IData stackData = AopHelp.getStackData(point, layer);
        
        try {
            CommonLogger.debug(stackData.append("info", new StringBuilder()
                .append("enter into the class layer:")
                .append(layer.getName())
                .append(", call the method: ")
                .append(point.getSignature())
                .toString()));
            
            Object rs = point.proceed();
            
            CommonLogger.debug(stackData.append("info", new StringBuilder()
                .append("the ")
                .append(layer.getName())
                .append(" method has executed success in ")
                .append(System.currentTimeMillis() - start)
                .append(" ms")
                .toString()));
            
            return rs;
        }
        catch (Throwable e) {
            // Every Throwable, Errors included, is rethrown as the PlatformException; since
            // doAspect declares no checked exceptions, PlatformException must be unchecked.
            throw AopHelp.getPlatformException(e, layer, stackData, start);
        }
    }
    
}
