/*
 * Static helpers that build, throw and dispatch PlatformException. Every creation path goes
 * through createException, which returns an existing PlatformException as is, unwraps
 * InvocationTargetException to its target, and otherwise builds a new one. The guard methods pass
 * their message as the code to throwException, so a failed check always ends in a throw.
 * handlerException runs the configured handlers and rethrows when none yields a result, and
 * getExceptionMessage renders the text that PlatformException prints as its stack trace.
 */
package com.selmedor.platform.core.exception;

import com.selmedor.platform.core.exception.handler.IExceptionHandler;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class Throw {


	/**
	 * The generic return type lets a caller write "return Throw.throwException(...)" in any
	 * method; it never returns normally.
	 */
	public static <E> E throwException(String code, Object... args) {
		return throwException(code, null, args);
	}

	public static <E> E throwException(Throwable e) {
		return throwException(null, e, new Object[0]);
	}

	public static <E> E throwException(String code, Throwable e, Object... args) {
		throw createException(code, e, args);
	}

	public static Object createAndHandlerException(String code, Object... args) {
		return createAndHandlerException(code, null, args);
	}

	public static Object createAndHandlerException(Throwable e) {
		return createAndHandlerException(null, e, new Object[0]);
	}

	/**
	 * Returns the first non-null handler result, or throws the created exception.
	 */
	public static Object createAndHandlerException(String code, Throwable e, Object... args) {
		PlatformException pe = createException(code, e, args);
		return handlerException(pe);
	}

	public static PlatformException createException(String code, Object... args) {
		return createException(code, null, args);
	}

	public static PlatformException createException(Throwable e) {
		return createException(null, e, new Object[0]);
	}

	/**
	 * Nested InvocationTargetExceptions are unwrapped one level per call; a PlatformException
	 * cause is returned unchanged, so code and args are then ignored, and a null cause still
	 * builds a new exception.
	 */
	public static PlatformException createException(String code, Throwable e, Object... args) {
		if (e instanceof PlatformException) {
			return (PlatformException) e;
		} else if (e instanceof InvocationTargetException) {
			return createException(code, ((InvocationTargetException) e).getTargetException(), args);
		} else {
			return new PlatformException(code, e, args);
		}
	}
	
	public static <E>  E throwIfNull(E obj, String msg) {
		if (obj == null) {
			return throwException(msg);
		}
		return obj;
	}
	
	/**
	 * Returns the first non-null argument; e.g. (msg, null, "a") returns "a". A null array, an
	 * empty array or all-null values throw.
	 */
	public static <E>  E throwIfNull(String msg, E... obj) {
		if (obj == null || obj.length == 0){
			return throwException(msg);
		}else {
			for (E e : obj) {
				if (e != null) {
					return e;
				}
			}
			return throwException(msg);
		}
	}
	
	/**
	 * Throws at the first null; a null or empty array also counts as a failure.
	 */
	public static void throwExistsNull(String msg, Object... obj){
		if (obj == null || obj.length == 0) {
			throwException(msg);
		}
		for (Object o : obj) {
			if (o==null) {
				throwException(msg);
			}
		}
	}
	
	public static <E>  E throwIfEmpty(E obj, String msg) {
		if (Tool.CHECK.isEmpty(obj)) {
			return throwException(msg);
		}
		return obj;
	}

	/**
	 * Same as the null variant but tests each value with Tool.CHECK.isEmpty.
	 */
	public static <E>  E throwIfEmpty(String msg, E... obj) {
		if (obj == null || obj.length == 0){
			return throwException(msg);
		}else {
			for (E e : obj) {
				if (!Tool.CHECK.isEmpty(e)) {
					return e;
				}
			}
			return throwException(msg);
		}
	}
	
	public static void throwExistsEmpty(String msg, Object... obj) {
		if (obj == null || obj.length == 0) {
			throwException(msg);
		}
		for (Object o : obj) {
			if (Tool.CHECK.isEmpty(o)) {
				throwException(msg);
			}
		}
	}
	
	public static boolean throwIfTrue(boolean obj, String msg) {
		if (obj) {
			return throwException(msg);
		}
		return false;
	}
	
	/**
	 * Returns false only when the array is non-empty and every value is false.
	 */
	public static boolean throwIfTrue(String msg, boolean... obj) {
		if (obj == null || obj.length == 0){
			return throwException(msg);
		}else {
			for (boolean e : obj) {
				if (e) {
					return throwException(msg);
				}
			}
			return false;
		}
	}
	
	/**
	 * Gives the deepest cause, or null when e has no cause at all rather than e itself; the cause
	 * != last test stops a cause that refers to itself.
	 */
	public static Throwable getRootCause(Throwable e) {
		if (e == null) {
			return null;
		}
		Throwable last = null;
		Throwable cause = e.getCause();
		while (cause != null && cause != last) {
			last = cause;
			cause = cause.getCause();
		}
		return last;
	}

	public static String getExceptionMessage(Throwable e) {
		String line = ToolConsts.LINE_SEPARATOR;
		// Each header line is written only when its value is non-null, then the own frames, then
		// the cause chain.
		if (e instanceof PlatformException) {
			PlatformException pe = (PlatformException) e;
			StringBuffer sb = new StringBuffer();
			if (pe.getClassLayer() != null)
				sb.append(pe.getClassLayer().getDescription()).append(line);
			if (pe.getExceptionLevel() != null)
				sb.append(pe.getExceptionLevel().getDescription()).append(line);
			if (pe.getCode() != null)
				sb.append(new StringBuilder("Code:").append(pe.getCode()).toString()).append(line);
			if (pe.getMessage() != null)
				sb.append(new StringBuilder("Message:").append(pe.getMessage()).toString()).append(line);
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				sb.append("\tat ").append(trace[i]).append(line);
			}
			Throwable t = pe.getCause();
			if (t != null) {
				setTrace(t, sb, trace);
			}
			return sb.toString();
		}
		// Other throwables get their localized message without the class name, then their frames
		// and causes.
		StringBuffer info = new StringBuffer();
		String m = e.getLocalizedMessage();
		if (m != null)
			info.append(m);
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			info.append(line).append("\tat ").append(trace[i]);
		}
		Throwable t = e.getCause();
		if (t != null) {
			setTrace(t, info.append(line), trace);
		}
		return info.toString();
	}

	public static Object handlerException(PlatformException e) {
		if (e == null) {
			return null;
		}
		List<IExceptionHandler> exceptionHandlerList = e.getHandlerList();
		if (exceptionHandlerList == null || exceptionHandlerList.isEmpty()) {
			throw e;
		} else {
			Object rs = null;
			for (IExceptionHandler handler : exceptionHandlerList) {
				if (handler.isEnabled()) {
					try {
						Object obj = handler.handler(e);
						// Keeps the first non-null result; later handlers still run but their
						// results are discarded.
						if (rs == null && obj != rs) {
							rs = obj;
						}
					} catch (Exception he) {
						// A failing handler is logged and skipped only if it allows that;
						// otherwise the original exception is rethrown and the remaining handlers
						// do not run.
						if (handler.isIgnoreSelfError()) {
							CommonLogger.warn(
									"during handler the PlatformException occured exception,but ignore the exception",
									he);
						} else {
							throw e;
						}
					}
				}
			}
			if (rs != null) {
				return rs;
			} else {
				throw e;
			}
		}
	}

	/**
	 * Trailing frames shared with the enclosing trace are skipped; e.g. a cause with 10 frames
	 * whose last 6 match the enclosing trace ends with m = 3, prints 4 frames and "... 6 more".
	 * Recursion compares each deeper cause against this cause's full trace.
	 */
	private static void setTrace(Throwable ourCause, StringBuffer info, StackTraceElement[] causedTrace) {
		// Compute number of frames in common between this and caused
		StackTraceElement[] trace = ourCause.getStackTrace();
		int m = trace.length - 1, n = causedTrace.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
			m--;
			n--;
		}
		int framesInCommon = trace.length - 1 - m;
		info.append("Caused by: ").append(ourCause).append(ToolConsts.LINE_SEPARATOR);
		for (int i = 0; i <= m; i++) {
			info.append("\tat ").append(trace[i]).append(ToolConsts.LINE_SEPARATOR);
		}
		if (framesInCommon != 0)
			info.append("\t... ").append(framesInCommon).append(" more").append(ToolConsts.LINE_SEPARATOR);

		// Recurse if we have a cause
		Throwable cause = ourCause.getCause();
		if (cause != null)
			setTrace(cause, info, trace);
	}

}
