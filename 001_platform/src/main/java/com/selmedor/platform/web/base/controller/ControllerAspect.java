/*
 * Around-advice for controller-layer calls. It takes the start time, builds stack data for the
 * join point, and logs entry. It then proceeds, and on success logs the elapsed milliseconds. Any
 * Throwable, including errors, is turned into a PlatformException by AopHelp, and the value of
 * Throw.handlerException is returned in place of the controller result.
 */
package com.selmedor.platform.web.base.controller;

import com.selmedor.platform.core.aop.AopHelp;
import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.stack.ClassLayer;

import org.aspectj.lang.ProceedingJoinPoint;

public class ControllerAspect{
	
	private static final ClassLayer layer = ClassLayer.CONTROLLER;
	
	public Object doAspect(ProceedingJoinPoint pjp){
		long start = System.currentTimeMillis();
		
		IData stackData = AopHelp.getStackData(pjp, layer);
				
		try {
			CommonLogger.debug(stackData.append("info", "enter into the class layer:"+layer.getName()+", call the method: "+pjp.getSignature()));

			Object rs = pjp.proceed();
			
			CommonLogger.debug(stackData.append("info", "the "+layer.getName()+" method has executed success in "+(System.currentTimeMillis()-start)+" ms"));

			return rs;
		} catch (Throwable e) {
			
			PlatformException pe = AopHelp.getPlatformException(e, layer, stackData, start);
			
			return Throw.handlerException(pe);
		}		
	}
}
