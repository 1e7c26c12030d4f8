/*
 * MapperRegistry replacement that starts out holding the mappers already registered in the
 * configuration's current registry. The parent's private knownMappers map is read by reflection
 * from config's registry, so this must be built before config takes the new registry. Failures go
 * to Throw.throwException.
 */
package com.selmedor.platform.core.mybatis.mapper;

import com.selmedor.platform.core.exception.Throw;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.ibatis.session.Configuration;

/**
 * 替换Configuration原有的MapperRegistry时，保留其中已经注册的Mapper
 */
public class MapperRegistry extends org.apache.ibatis.binding.MapperRegistry {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MapperRegistry(Configuration config) {
		super(config);
		try {
			Field known = org.apache.ibatis.binding.MapperRegistry.class.getDeclaredField("knownMappers");
			known.setAccessible(true);
			((Map) known.get(this)).putAll((Map) known.get(config.getMapperRegistry()));
		} catch (Exception e) {
			Throw.throwException("复制已注册的Mapper时出现异常", e);
		}
	}
}
