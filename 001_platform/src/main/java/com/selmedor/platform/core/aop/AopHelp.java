/*
 * Support routines for AspectJ advice around layered calls. getStackData builds the log context
 * for a join point, and getPointMethod and getPointArgs expose the invoked method and its named
 * arguments. getPlatformException turns any failure into a PlatformException tagged with the layer
 * where it first surfaced and logs it with the elapsed time.
 */
package com.selmedor.platform.core.aop;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.baseinterface.impl.DataFactory;
import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.stack.ClassLayer;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AopHelp
{
    
    public static IData getStackData(JoinPoint point, ClassLayer layer)
    {
        Signature signature = point.getSignature();
        String className = signature.getDeclaringTypeName();
        String methodName = signature.getName();
        // The logger is named after the advised class, so entries appear under that class rather
        // than this helper.
        Logger logger = LoggerFactory.getLogger(className);
        
        StackTraceElement stack = null;
        try {
            SourceLocation source = point.getSourceLocation();
            stack = new StackTraceElement(className, methodName, source.getFileName(),
                source.getLine());
        }
        catch (Exception e) {
            // 无法取得源码位置时，从异常堆栈中查找切点方法
            StackTraceElement[] stackTrace = e.getStackTrace();
            if (null != stackTrace) {
                for (StackTraceElement st : stackTrace) {
                    // The prefix test also accepts nested classes such as Outer$Inner; if no frame
                    // matches, stack stays null and is passed on as null.
                    if (st.getClassName().startsWith(className) && methodName.equals(st.getMethodName())) {
                        stack = st;
                        break;
                    }
                }
            }
        }
        
        return DataFactory.create(layer, stack, logger);
    }
    
    /**
     * 获取切点执行的Method
     * 
     * @param point
     * @return
     */
    public static Method getPointMethod(JoinPoint point)
    {
        Signature signature = point.getSignature();
        // Signatures that are not method signatures, such as constructor ones, give null.
        if (signature instanceof MethodSignature)
        {
            MethodSignature m = (MethodSignature) signature;
            return m.getMethod();
        }
        
        return null;
    }
    
    /**
     * 获取切点执行的参数
     * 
     * @param point
     * @return
     */
    public static IData getPointArgs(JoinPoint point)
    {
        IData data = DataFactory.create();
        
        Signature signature = point.getSignature();
        if (signature instanceof MethodSignature)
        {
            MethodSignature m = (MethodSignature) signature;
            String[] names = m.getParameterNames();
            Object[] args = point.getArgs();
            if (null == names || names.length < 1)
            {
                return data;
            }
            
            int l = names.length;
            // Names and argument values are paired by position, e.g. find(String id, int n) called
            // with ("a", 3) gives {id: "a", n: 3}.
            for (int i = 0; i < l; i++)
            {
                data.append(names[i], args[i]);
            }
        }
        
        return data;
    }
    
    public static PlatformException getPlatformException(Throwable e, ClassLayer callClassLayer,
        IData stackData, long start)
    {
        ClassLayer layer = callClassLayer;
        Throwable thisLayerException = e;
        
        boolean isPlatformException = e instanceof PlatformException;
        PlatformException pe =
            isPlatformException ? (PlatformException) e : Throw.createException(null, e,
                e.getLocalizedMessage());
        // A PlatformException that already carries a layer was tagged by an inner call, so it is
        // logged without its throwable to avoid repeating the stack trace, and its original layer
        // is kept for the message.
        if (isPlatformException && pe.getClassLayer() != null)
        {
            thisLayerException = null;
        }
        
        if (pe.getClassLayer() != null)
        {
            layer = pe.getClassLayer();
        }
        else
        {
            // When no layer is set yet, the exception gets the calling layer and the original
            // throwable is logged, e.g. an SQLException in a DAO call ends up as a
            // PlatformException tagged DAO with a full trace.
            pe.setClassLayer(callClassLayer);
        }
        
        CommonLogger.error(thisLayerException, stackData.append("info", new StringBuilder()
            .append("the ")
            .append(layer.getName())
            .append(" method has occured exception,execute failure and exit the class layer ")
            .append(callClassLayer.getName())
            .append(" after ")
            .append(System.currentTimeMillis() - start)
            .append(" ms")
            .toString()));
        return pe;
    }
    
}
