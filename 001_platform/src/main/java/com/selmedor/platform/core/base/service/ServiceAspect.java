/*
 * Around advice for the service layer: it logs entry, validates the intercepted method's arguments
 * against that method's annotations, proceeds, and logs the elapsed time. Any Throwable, including
 * one raised during validation, is converted by AopHelp into the exception that is thrown.
 */
package com.selmedor.platform.core.base.service;

import com.selmedor.platform.core.aop.AopHelp;
import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.validate.Validate;
import com.selmedor.platform.core.validate.error.IError;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

public class ServiceAspect {
	private static final ClassLayer layer = ClassLayer.SERVICE;

	public Object doAspect(ProceedingJoinPoint point) {
		// Taken before validation, so both the success log and the failure handling count the time
		// spent on checks.
		long start = System.currentTimeMillis();
		IData stackData = AopHelp.getStackData(point, layer);
		try {
			CommonLogger.debug(stackData.append("info",
					"enter into the class layer:" + layer.getName() + ", call the method: " + point.getSignature()));
			// Runs before proceed, so the arguments are checked before the target method executes.
			doValidate(point);
			Object rs = point.proceed();
			CommonLogger.debug(stackData.append("info", "the " + layer.getName() + " method has executed success in "
					+ (System.currentTimeMillis() - start) + " ms"));
			return rs;
		} catch (Throwable e) {
			throw AopHelp.getPlatformException(e, layer, stackData, start);
		}
	}

	/**
	 * Reads the target Method and its arguments as an IData, then validates them by the method's
	 * annotations; it is protected so a subclass can change the checks.
	 */
	protected List<IError> doValidate(ProceedingJoinPoint point) {
		// 获取被调用的方法的定义
		Method method = AopHelp.getPointMethod(point);
		// 获取被拦截的方法的入参
		IData data = AopHelp.getPointArgs(point);
		// 根据注解对被拦截方法的入参进行校验
		return Validate.validateByMethodAnno(method, data);
	}

}
