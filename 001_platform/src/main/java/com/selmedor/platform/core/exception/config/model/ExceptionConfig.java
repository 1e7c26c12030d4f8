/*
 * Binds one exception entry of the exception configuration XML through JAXB. Because field access
 * is set to NONE, only the eight attribute-annotated fields are read from or written to XML. The
 * resolved class layer, exception level and handler list are never bound, so they stay null until
 * something calls their setters. Getters and setters hand arrays and lists over by reference, with
 * no copying.
 */
package com.selmedor.platform.core.exception.config.model;

import com.selmedor.platform.core.exception.handler.IExceptionHandler;
import com.selmedor.platform.core.exception.level.ExceptionLevel;
import com.selmedor.platform.core.stack.ClassLayer;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 异常配置XML中：异常配置对应的模型类
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ExceptionConfig implements Serializable {
	/**
	 * Static, so JAXB skips it; it only versions Java serialization of this model.
	 */
	private static final long serialVersionUID = -6339290352911477266L;

	/**
	 * code- 异常代码。可选。
	 */
	@XmlAttribute(name = "code")
	private String code;

	/**
	 * throwable- 异常类。可多个。继承关系。 先小后大。<br>
	 * 简写或者是全称。
	 */
	@XmlAttribute(name = "throwable")
	private String[] exceptionClassName;

	/**
	 * localeKey- 本地化信息存在properties中的key名。
	 */
	@XmlAttribute(name = "localeKey")
	private String key;

	/**
	 * finalLocaleKey- 是否是完整的国际化key，默认值false
	 */
	@XmlAttribute(name = "finalLocaleKey")
	private boolean finalLocaleKey;

	/**
	 * level- 异常级别
	 */
	@XmlAttribute(name = "level")
	private String level;

	/**
	 * handlers- 异常处理器。可多个。继承关系。<br>
	 * 简写或者是全称。如果没有，那么直接抛出异常
	 */
	@XmlAttribute(name = "handlers")
	private String[] handlers;

	/**
	 * classLayer- 异常所在的类层次
	 */
	@XmlAttribute(name = "classLayer")
	private String layer;

	/** view- 异常的默认视图 */
	@XmlAttribute(name = "view")
	private String view;

	/** 异常所在的类层次 */
	private ClassLayer classLayer;

	/** 异常级别 */
	private ExceptionLevel exceptionLevel;

	/** 异常处理器 */
	private List<IExceptionHandler> validHandlers;

	/**
	 * Not mapped to XML: holds the resolved class layer alongside the raw layer string, and is
	 * null until set.
	 */
	public ClassLayer getClassLayer() {
		return classLayer;
	}

	public void setClassLayer(ClassLayer classLayer) {
		this.classLayer = classLayer;
	}

	/**
	 * Unbound counterpart of the level string; null until a caller stores the resolved value.
	 */
	public ExceptionLevel getExceptionLevel() {
		return exceptionLevel;
	}

	public void setExceptionLevel(ExceptionLevel exceptionLevel) {
		this.exceptionLevel = exceptionLevel;
	}

	/**
	 * Unbound handler instances resolved from the handlers names; null until set, and the list is
	 * returned as stored.
	 */
	public List<IExceptionHandler> getValidHandlers() {
		return validHandlers;
	}

	public void setValidHandlers(List<IExceptionHandler> validHandlers) {
		this.validHandlers = validHandlers;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * JAXB binds a String[] attribute as a whitespace-separated list, so one attribute can name
	 * several exception classes.
	 */
	public String[] getExceptionClassName() {
		return exceptionClassName;
	}

	public void setExceptionClassName(String[] exceptionClassName) {
		this.exceptionClassName = exceptionClassName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * A primitive, so an absent finalLocaleKey attribute leaves it false.
	 */
	public boolean isFinalLocaleKey() {
		return finalLocaleKey;
	}

	public void setFinalLocaleKey(boolean finalLocaleKey) {
		this.finalLocaleKey = finalLocaleKey;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Same whitespace-separated list binding as the throwable attribute; may be null when the
	 * attribute is absent.
	 */
	public String[] getHandlers() {
		return handlers;
	}

	public void setHandlers(String[] handlers) {
		this.handlers = handlers;
	}

	public String getLayer() {
		return layer;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

}
