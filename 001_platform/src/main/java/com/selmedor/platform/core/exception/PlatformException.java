/*
 * Runtime exception whose code, message, level, layer, handlers and view are all settled once in
 * the constructor. They come from the exception configuration found by the given code or, failing
 * that, by the cause's class. The message is looked up through the i18n helper when Spring is
 * initialized, and otherwise formatted from the key and arguments directly; with no usable key it
 * falls back to the cause's message. Both printStackTrace overloads print
 * Throw.getExceptionMessage, so output starts with layer, level, code and message before the
 * frames. The constructor is package-private, so instances come from Throw.createException.
 */
package com.selmedor.platform.core.exception;

import com.selmedor.platform.core.exception.config.ExceptionConfigManager;
import com.selmedor.platform.core.exception.config.model.ExceptionConfig;
import com.selmedor.platform.core.exception.handler.IExceptionHandler;
import com.selmedor.platform.core.exception.level.ExceptionLevel;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.util.Tool;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * 运行时异常描述
 * 
 * 
 */
public class PlatformException extends RuntimeException {

	private static final long serialVersionUID = -2159369710297472601L;

	private String code;

	private String thisMessage;
	
	private Throwable thisCause;

	private ClassLayer classLayer;

	private ExceptionLevel exceptionLevel;

	private List<IExceptionHandler> handlerList;

	private String view;

	/**
	 * exception info
	 * @param code exception code
	 * @param cause
	 * @param args
	 */
	PlatformException(String code, Throwable cause, Object... args) {
		super(cause);
		this.thisCause = cause;
		// A non-null code counts as a code only if it is registered in the configuration; any
		// other non-null string is taken as a literal message or message key (isMessage).
		boolean isCode = false;
		boolean isMessage = false;
		if (code != null) {
			isCode = ExceptionConfigManager.containExceptionCode(code);
			isMessage = !isCode;
		}
		ExceptionConfig config = ExceptionConfigManager.getExceptionConfig(code, cause);
		String localeKey = code;
		String configCode = "";
		if (config != null) {
			this.exceptionLevel = config.getExceptionLevel();
			this.classLayer = config.getClassLayer();
			this.handlerList = config.getValidHandlers();
			this.view = config.getView();
			configCode = config.getCode();
			// A configured key or code replaces the given string unless that string was a plain
			// message, or if the config marks its key as final; e.g. registered code "E001" with
			// key "msg.e001" gives localeKey "msg.e001".
			if (!isMessage || config.isFinalLocaleKey()) {
				String configKey = config.getKey();
				if (configKey != null && !"".equals(configKey.trim())) {
					localeKey = configKey.trim();
				} else if (configCode != null && !"".equals(configCode.trim())) {
					localeKey = configCode.trim();
				}
			}
		}

		if (localeKey != null && !"".equals(localeKey.trim())) {
			if (SpringHelp.hasInit()) {
				this.thisMessage = Tool.i18n.getMessage(localeKey.trim(), args);
			} else {
				this.thisMessage = Tool.FORMAT.formatEL(localeKey.trim(), args);
			}
		} else if (cause != null) {
			this.thisMessage = cause.getMessage();
		}
		// The config's code wins, a registered caller code is used only if the config has none,
		// and a plain message leaves code null.
		if (configCode != null && !"".equals(configCode)) {
			this.code = configCode;
		} else if (isCode){
			this.code = code;
		}
	}

	public String getCode() {
		return code;
	}

	public String getDetail() {
		return Throw.getExceptionMessage(this);
	}
	
	/**
	 * Returns the resolved message rather than the cause's text that super(cause) would supply.
	 */
	public String getMessage() {
		return this.thisMessage;
	}
	
	public Throwable getCause() {
		return this.thisCause;
	}

	public ExceptionLevel getExceptionLevel() {
		return exceptionLevel;
	}

	public ClassLayer getClassLayer() {
		return classLayer;
	}

	public List<IExceptionHandler> getHandlerList() {
		return handlerList;
	}

	/**
	 * Only the first layer sticks, so a layer from the configuration is never overwritten by a
	 * later call.
	 */
	public void setClassLayer(ClassLayer classLayer) {
		if (this.classLayer == null) {
			this.classLayer = classLayer;
		}
	}

	public void printStackTrace(PrintStream s) {
		s.println(getDetail());
	}

	public void printStackTrace(PrintWriter s) {
		s.println(getDetail());
	}
	
	public String getView() {
		return view;
	}
	
}
