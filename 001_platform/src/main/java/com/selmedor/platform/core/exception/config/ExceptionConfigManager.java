/*
 * Loads the exception configuration XML in init and indexes each ExceptionConfig in a shared
 * static map by its code and by every listed exception class name. Handler ids from the file are
 * resolved to IExceptionHandler beans in Spring; ids whose bean cannot be found are logged and
 * dropped. Each config keeps only its resolvable handlers and falls back to the file-wide default
 * handlers, level, layer and view. PlatformException's constructor reads this state through
 * containExceptionCode and getExceptionConfig, so lookups find nothing until init has run. Class
 * lookups walk the superclass chain and cache a hit under the concrete class name.
 */
package com.selmedor.platform.core.exception.config;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.exception.config.model.ExceptionConfig;
import com.selmedor.platform.core.exception.config.model.ExceptionHandlerConfig;
import com.selmedor.platform.core.exception.config.model.ExceptionXml;
import com.selmedor.platform.core.exception.handler.IExceptionHandler;
import com.selmedor.platform.core.exception.level.ExceptionLevel;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.util.Tool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Init
public class ExceptionConfigManager {
	
	public static final String EXCEPTION_SCHEMA="http://www.formssi.com/schema/exception";
	
	/**
	 * Codes as written in the file, filled in dealExceptionConfig and used by
	 * containExceptionCode.
	 */
	private static final List<String> codeList = new ArrayList<String>();

	/**
	 * Keys are codes and exception class names, full or simple; getExceptionConfig also writes
	 * cache entries here at lookup time.
	 */
	private static final Map<String,ExceptionConfig> configs = new ConcurrentHashMap<String,ExceptionConfig>();
	
	private static final String DEFAULT_LEVEL = ExceptionLevel.FATAL.name();
	
	private static final String DEFAULT_CONFIG_FILE_NAME = "classpath:exception/exception-config.xml";
	
	private static ExceptionXml instance;
	
	private static String configFileName;
	
	public static boolean containExceptionCode(String code){
		return codeList.contains(code);
	}
	
	/**
	 * A code match wins over the class; e.g. an unconfigured IllegalArgumentException with
	 * RuntimeException configured resolves to RuntimeException's config, cached under
	 * "java.lang.IllegalArgumentException". Misses are not cached, so an unconfigured class walks
	 * the chain on every call.
	 */
	public static ExceptionConfig getExceptionConfig(String code, Throwable e){
		ExceptionConfig config = null;
		if (code != null) {
			config = configs.get(code);
		}
		if (config == null && e != null) {
			Class<?> cls = e.getClass();
			String name = cls.getName();
			config = getClassConfig(cls);
			if (config == null) {
				// walk up the class hierarchy and cache the first match under the concrete class name
				do {
					if (Object.class.equals(cls)) {
						break;
					}
					cls = cls.getSuperclass();
					config = getClassConfig(cls);
					if (config != null) {
						configs.put(name, config);
						break;
					}
				} while (true);
			}
		}
		return config;
	}
	
	/** the config of a class, named by its full or its simple name */
	private static ExceptionConfig getClassConfig(Class<?> cls){
		ExceptionConfig config = configs.get(cls.getName());
		return config != null ? config : configs.get(cls.getSimpleName());
	}
	
	/**
	 * An instance setter for a static field, so it must be called before init to take effect.
	 */
	public void setConfigFileName(String configFileName) {
		ExceptionConfigManager.configFileName = configFileName;
	}
	
	public void init(){
		String configFile = configFileName == null?DEFAULT_CONFIG_FILE_NAME:configFileName;
		InputStream in = Tool.IO.getInputStream(configFile);
		instance = Tool.DOM.unmarshall(in, ExceptionXml.class);
    	// A file with no handler entries makes init throw; a handler's bean id defaults to its id.
    	List<ExceptionHandlerConfig> handlerConfigs = Throw.throwIfEmpty(instance.getHandlerConfigList(), "has not find IExceptionHandler");
    	Map<String, IExceptionHandler> validHandlers = new HashMap<String, IExceptionHandler>();
    	for (ExceptionHandlerConfig handlerConfig : handlerConfigs) {
    		String id = handlerConfig.getId();
    		String beanId = handlerConfig.getBeanId();
    		if (beanId==null || "".equals(beanId)) {
    			beanId = id;
    		}
    		try {
    			IExceptionHandler handler = SpringHelp.getBean(beanId, IExceptionHandler.class);
    			if (handler != null) {
    				validHandlers.put(id, handler);
    			} else {
    				CommonLogger.warn(new StringBuilder("has not find the bean which id is ")
    									.append(beanId).append(" in Spring Container,so ignore ").append(beanId).toString());
    			}
			} catch (Exception e) {
				CommonLogger.warn(new StringBuilder("has not find the bean which id is ")
										.append(beanId).append(" in Spring Container,so ignore ").append(beanId).toString());
			}
		}
    	// Configs are processed in file order, so a later entry with the same code or class name
    	// replaces an earlier one in the map.
    	for (ExceptionConfig exceptionConfig : instance.getExceptionList()) {
    		dealExceptionConfig(exceptionConfig, validHandlers);
		}
	}
	
	private void dealExceptionConfig(ExceptionConfig exceptionConfig, Map<String, IExceptionHandler> validHandlers){
    	// Handler names with no resolved bean are skipped, and the kept order is the order in
    	// which handlerException runs them.
    	String[] handlers = getDefaultHandlers(exceptionConfig);
    	if (handlers != null && handlers.length > 0) {
    		List<IExceptionHandler> thisValidHandlers = new ArrayList<IExceptionHandler>();
    		for (String handler : handlers) {
				if (validHandlers.containsKey(handler)) {
					thisValidHandlers.add(validHandlers.get(handler));
				}
			}
    		exceptionConfig.setValidHandlers(thisValidHandlers);
    	}
    	// Level falls back from the config to the file default to FATAL.
    	String level = getDefaultLevel(exceptionConfig);
    	exceptionConfig.setExceptionLevel(ExceptionLevel.instance(level));
    	String classLayer = getClassLayer(exceptionConfig);
    	// The layer is set only when the config or the file default supplies one.
    	if (classLayer != null && !"".equals(classLayer))
    		exceptionConfig.setClassLayer(ClassLayer.instance(classLayer));
    	
    	String view = exceptionConfig.getView();
    	if (view == null || "".equals(view.trim())) {
    		exceptionConfig.setView(instance.getDefaultView());
    	}
    	
    	String code = exceptionConfig.getCode();
		// The map key is trimmed, while codeList keeps the code as written.
		if(code != null && !"".equals(code.trim())){
			configs.put(code.trim(), exceptionConfig);
			codeList.add(code);
		}
		String[] throwable = exceptionConfig.getExceptionClassName();
		if(throwable == null || throwable.length==0)    {  
			return;
		}
		// Blank class names are skipped; each other name points at the same config object.
		for(String t:throwable){
			if(t != null && !"".equals(t.trim())){
				configs.put(t.trim(), exceptionConfig);
			}
		}
    }
	
	private String[] getDefaultHandlers(ExceptionConfig exceptionConfig) {
		String[] handlers = exceptionConfig.getHandlers();
    	if (handlers == null || handlers.length==0) {
			handlers = instance.getDefaultHandlers();
		}
    	return handlers;
	}

	private String getDefaultLevel(ExceptionConfig exceptionConfig) {
		String level = exceptionConfig.getLevel();
		if (level == null || "".equals(level)) {
    		level = instance.getDefaultLevel();
    	}
		if (level == null || "".equals(level)) {
    		level = DEFAULT_LEVEL;
    	}
    	return level;
	}
	
	private String getClassLayer(ExceptionConfig exceptionConfig) {
		String classLayer = exceptionConfig.getLayer();
    	if (classLayer == null || "".equals(classLayer)) {
    		classLayer = instance.getDefaultClassLayer();
    	}
    	return classLayer;
	}

}
