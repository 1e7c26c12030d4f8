/*
 * JAXB model for one exception handler entry. With access type NONE, only the two annotated fields
 * are bound, from the id and beanId attributes. There are no setters, so their values come from
 * unmarshalling.
 */
package com.selmedor.platform.core.exception.config.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 异常配置XML中：异常处理器配置对应的模型类
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ExceptionHandlerConfig implements Serializable {
	private static final long serialVersionUID = 2419385204137046081L;

	/**
	 * id- 异常处理器的名称，异常配置的handlers引用它。
	 */
	@XmlAttribute(name = "id")
	private String id;

	/**
	 * beanId- Spring容器中异常处理器的Bean名称，为空时与id相同。
	 */
	@XmlAttribute(name = "beanId")
	private String beanId;

	public String getId() {
		return id;
	}

	public String getBeanId() {
		return beanId;
	}

}
