/*
 * Root model of the exception configuration XML, bound by JAXB to an exception-config element in
 * its own namespace. With field access every non-static field is bound: handler configs sit inside
 * a handlers wrapper element, exception entries repeat directly under the root, and the default
 * attributes sit on the root element itself. The defaults are kept as raw strings, so resolving
 * them is left to the code that reads this model.
 */
package com.selmedor.platform.core.exception.config.model;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 异常配置XML对应的模型类
 */
@XmlRootElement(namespace = "http://www.formssi.com/schema/exception", name = "exception-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExceptionXml implements Serializable {
	/**
	 * Static, so excluded from JAXB field binding.
	 */
	private static final long serialVersionUID = -9082063170680389481L;

	/** 配置自定义的异常处理器集合 */
	@XmlElementWrapper(namespace = "http://www.formssi.com/schema/exception", name = "handlers")
	@XmlElement(namespace = "http://www.formssi.com/schema/exception", name = "handler")
	private List<ExceptionHandlerConfig> handlerConfigList;

	/** 异常集合 */
	@XmlElement(namespace = "http://www.formssi.com/schema/exception", name = "exception")
	private List<ExceptionConfig> exceptionList;

	/** defaultHandlers- 默认异常处理器。可多个。 */
	@XmlAttribute(name = "defaultHandlers")
	private String[] defaultHandlers;
	/** defaultLevel- 默认异常级别 */
	@XmlAttribute(name = "defaultLevel")
	private String defaultLevel;
	/** defaultClassLayer- 默认的异常所在类层次 */
	@XmlAttribute(name = "defaultClassLayer")
	private String defaultClassLayer;

	/** defaultView- 默认的异常的默认视图 */
	@XmlAttribute(name = "defaultView")
	private String defaultView;

	/**
	 * Filled from the handler elements inside the handlers wrapper, in document order.
	 */
	public List<ExceptionHandlerConfig> getHandlerConfigList() {
		return handlerConfigList;
	}

	public void setHandlerConfigList(
			List<ExceptionHandlerConfig> handlerConfigList) {
		this.handlerConfigList = handlerConfigList;
	}

	/**
	 * Each exception element under the root becomes one ExceptionConfig, kept in document order.
	 */
	public List<ExceptionConfig> getExceptionList() {
		return exceptionList;
	}

	public void setExceptionList(List<ExceptionConfig> exceptionList) {
		this.exceptionList = exceptionList;
	}

	/**
	 * A whitespace-separated list attribute, so several default handler names fit in one value.
	 */
	public String[] getDefaultHandlers() {
		return defaultHandlers;
	}

	public void setDefaultHandlers(String[] defaultHandlers) {
		this.defaultHandlers = defaultHandlers;
	}

	public String getDefaultLevel() {
		return defaultLevel;
	}

	public void setDefaultLevel(String defaultLevel) {
		this.defaultLevel = defaultLevel;
	}

	public String getDefaultClassLayer() {
		return defaultClassLayer;
	}

	public void setDefaultClassLayer(String defaultClassLayer) {
		this.defaultClassLayer = defaultClassLayer;
	}

	public String getDefaultView() {
		return defaultView;
	}

	public void setDefaultView(String defaultView) {
		this.defaultView = defaultView;
	}

}
