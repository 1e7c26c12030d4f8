/*
 * Routes application log calls to a list of ILogTermination outputs. Each public debug, info, warn
 * or error overload first checks that a stack factory and at least one termination are set. It
 * then finds the calling stack frame and an SLF4J logger for that frame's class, and calls write
 * only when that logger enables the level. Every overload that takes a message except info(String,
 * Throwable) prefixes it with the current web user's id. write adds the logger and frame to an
 * IData, has the shared factory build an IStack, and hands that to each termination in list order.
 */
package com.selmedor.platform.core.logger;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.baseinterface.impl.DataFactory;
import com.selmedor.platform.core.logger.impl.LogTerminationProxy;
import com.selmedor.platform.core.stack.IStack;
import com.selmedor.platform.core.stack.IStackFactory;
import com.selmedor.platform.core.stack.impl.SimpleStackFactory;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.base.model.user.IUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共的日志管理器
 */
public class CommonLogger {
	/** 日志持久方式集合 */
	private static List<ILogTermination> logTerminationList = InnerInit.logTerminationList;
	/** 日志基础对象工厂 */
	private static IStackFactory stackFactory = new SimpleStackFactory();

	/** 提供通用持久方式配置 */
	public void setLogTerminationList(List<ILogTermination> logList) {
		// Although this is an instance method, it replaces the static list that every static
		// logging call reads; a null or empty list makes check fail, so later calls log nothing.
		CommonLogger.logTerminationList = logList;
	}

	/** 提供日志基础对象工厂配置 */
	public void setStackFactory(IStackFactory initStackFactory) {
		// This also replaces a static field shared by all calls; a null factory turns every
		// logging call into a no-op through check.
		CommonLogger.stackFactory = initStackFactory;
	}
	
	/** debug输出 */
	public static void debug(String msg) {
		// Nothing is resolved or written unless a factory and at least one termination are
		// configured.
		if (check()) {
			// With no IData the frame comes from the current thread's trace, which is the code
			// that called this debug method.
			StackTraceElement stack = CommonLogger.getStack(null);
			// The SLF4J logger is named after the calling frame's class, so the level configured
			// for that class decides below whether anything is written.
			Logger logger = CommonLogger.getLogger(stack, null);
			// The id stays "anonymous" when WebUtils returns no user or the user's id is empty.
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			// For user id "u1" and msg "saved" this builds "user:u1:saved"; a null msg is appended
			// as the text "null".
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			// The prefix is built before this check, but write runs only when the resolved logger
			// enables debug.
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, infoMsg, null, null);
			}
		}
	}
	/** debug输出 */
	public static void debug(String msg, Throwable e) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, infoMsg, null, e);
			}
		}
	}
	/** debug输出 */
	public static void debug(IData data) {
		if (check()) {
			// An IData may carry its own "stack" and "logger" entries, which lets a caller report
			// a call site and logger other than its own.
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, null, data, null);
			}
		}
	}
	/** debug输出 */
	public static void debug(String msg, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, infoMsg, data, null);
			}
		}
	}
	/** debug输出 */
	public static void debug(Throwable e, IData data) {
		// No message is given, so write receives a null msg and no user prefix is added.
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, null, data, e);
			}
		}
	}
	/** debug输出 */
	public static void debug(String msg, Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isDebugEnabled()) {
				write(LogLevel.DEBUG, logger, stack, infoMsg, data, e);
			}
		}
	}

	/** info输出 */
	public static void info(String msg) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, infoMsg, null, null);
			}
		}
	}
	/** info输出 */
	public static void info(String msg, Throwable e) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			// Unlike the other message overloads, this one passes msg to write unchanged, with no
			// user prefix.
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, msg, null, e);
			}
		}
	}
	/** info输出 */
	public static void info(IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, null, data, null);
			}
		}
	}
	/** info输出 */
	public static void info(String msg, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, infoMsg, data, null);
			}
		}
	}
	/** info输出 */
	public static void info(Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, null, data, e);
			}
		}
	}
	/** info输出 */
	public static void info(String msg, Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isInfoEnabled()) {
				write(LogLevel.INFO, logger, stack, infoMsg, data, e);
			}
		}
	}

	/** warn输出 */
	public static void warn(String msg) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, infoMsg, null, null);
			}
		}
	}
	/** warn输出 */
	public static void warn(String msg, Throwable e) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, infoMsg, null, e);
			}
		}
	}
	/** warn输出 */
	public static void warn(IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, null, data, null);
			}
		}
	}
	/** warn输出 */
	public static void warn(String msg, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, infoMsg, data, null);
			}
		}
	}
	/** warn输出 */
	public static void warn(Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, null, data, e);
			}
		}
	}
	/** warn输出 */
	public static void warn(String msg, Throwable e, IData data) {
		// The three-argument overloads pass message, data and throwable together; if data carries
		// a "stack" entry, the prefixed message is reported against that frame.
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isWarnEnabled()) {
				write(LogLevel.WARN, logger, stack, infoMsg, data, e);
			}
		}
	}

	/** error输出 */
	public static void error(String msg) {
		// The error overloads follow the same steps as the debug ones, gated by isErrorEnabled.
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, infoMsg, null, null);
			}
		}
	}
	/** error输出 */
	public static void error(String msg, Throwable e) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(null);
			Logger logger = CommonLogger.getLogger(stack, null);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, infoMsg, null, e);
			}
		}
	}
	/** error输出 */
	public static void error(IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, null, data, null);
			}
		}
	}
	/** error输出 */
	public static void error(String msg, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, infoMsg, data, null);
			}
		}
	}
	/** error输出 */
	public static void error(Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, null, data, e);
			}
		}
	}
	/** error输出 */
	public static void error(String msg, Throwable e, IData data) {
		if (check()) {
			StackTraceElement stack = CommonLogger.getStack(data);
			Logger logger = CommonLogger.getLogger(stack, data);
			String userId = "anonymous";
			IUser user = WebUtils.getUserModel();
			if(user != null && !Tool.CHECK.isEmpty(user.getUserId())){
				userId = user.getUserId();
			}
			String infoMsg = new StringBuilder("user:").append(userId).append(":").append(msg).toString();
			if (logger.isErrorEnabled()) {
				write(LogLevel.ERROR, logger, stack, infoMsg, data, e);
			}
		}
	}

	/** 日志输出 */
	private static void write(LogLevel level, Logger logger, StackTraceElement stack, String msg, IData data, Throwable e) {
		// With no data a fresh IData is created; a Map-backed IData is copied below, while any
		// other IData receives the "logger" and "stack" entries on the caller's own object.
		if (data == null) {
			data = DataFactory.create();
		} else if (data.getData() instanceof Map) {
			// 在副本上记录日志对象和调用栈，不改动调用者的数据
			data = DataFactory.create(new LinkedHashMap<Object, Object>((Map<?, ?>) data.getData()));
		}
		// Adding the logger and frame to the data is how they reach stackFactory.getStack, which
		// takes only the message, the data and the throwable.
		data.append("logger", logger).append("stack", stack);
		IStack logBean = stackFactory.getStack(msg, data, e);
		// Each termination gets the same level and IStack, in list order; an exception thrown by
		// one stops the loop, so later terminations miss that entry.
		for (ILogTermination logTermination : logTerminationList) {
			logTermination.write(level, logBean);
		}
	}

	/** 日志前置条件判断 */
	private static boolean check() {
		// A null factory, a null list or an empty list each mean logging is off, and every public
		// method then returns silently.
		if (stackFactory == null || logTerminationList == null || logTerminationList.isEmpty()) {
			return false;
		}
		return true;
	}

	/** 获取调用栈对象信息 */
	private static StackTraceElement getStack(IData data) {
		// Stored entries win over the live trace, so reused data keeps pointing at the call site
		// it was given.
		if (data != null) {
			Object stack = data.getValue("stack");
			if (stack instanceof StackTraceElement) {
				return (StackTraceElement) stack;
			}
		}
		// Index 0 is this method and index 1 is the public logging method, so index 2 is whoever
		// called that method; every public overload calls getStack directly, and another wrapper
		// layer in between would shift the result to the wrong frame.
		return new Exception().getStackTrace()[2];
	}

	/** 获取日志对象信息 */
	private static Logger getLogger(StackTraceElement stack, IData data) {
		if (data != null) {
			Object logger = data.getValue("logger");
			if (logger instanceof Logger) {
				return (Logger) logger;
			}
		}
		// A call made from class a.b.Orders gets the logger named "a.b.Orders"; stack is never
		// null here because getStack always returns a frame.
		return LoggerFactory.getLogger(stack.getClassName());
	}
	
	
	/**
	 * 默认持久方式集合的内部类
	 */
	private static class InnerInit {
		/**
		 * This holder supplies the default list; it is filled once, when CommonLogger's static
		 * initializer first reads it.
		 */
		private static List<ILogTermination> logTerminationList = new ArrayList<ILogTermination>();

		static {
			// The default set holds exactly this one termination until setLogTerminationList
			// replaces the list.
			logTerminationList.add(new LogTerminationProxy());
		}
	}
}
