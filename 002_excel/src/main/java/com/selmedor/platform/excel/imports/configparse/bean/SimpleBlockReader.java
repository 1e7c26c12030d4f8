/*
 * Extends the block reader contract so that cell mappings and bean parameter mappings can be
 * registered and then read back as raw lists.
 */
package com.selmedor.platform.excel.imports.configparse.bean;

import java.util.List;

/**
 * <p>
 * 说明 简单读取表格的抽象
 * </p>
 */

public interface SimpleBlockReader extends BlockReader {

    /**
     * 添加映射关系
     */
    void addMapping(BeanCellMapping mapping);

    void addBeanParamMapping(BeanParamMapping beanParamMapping);

    /**
     * 获取映射关系
     */
    List getMappings();

    /**
     * 获取映射关系
     */
    List getBeanParamMappings();
}
