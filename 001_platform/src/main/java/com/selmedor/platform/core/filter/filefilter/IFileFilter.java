package com.selmedor.platform.core.filter.filefilter;

import com.selmedor.platform.core.filter.IFilter;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器
 * 
 */
public interface IFileFilter extends IFilter<File>, FileFilter
{
    
}
