/*
 * Accepts files whose extension matches one of a comma-separated list of suffixes, comparing
 * without regard to case unless ignore is false.
 */
package com.selmedor.platform.core.filter.filefilter.impl;

import com.selmedor.platform.core.filter.filefilter.IFileFilter;
import com.selmedor.platform.core.util.Tool;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class SuffixFileFilter implements IFileFilter
{
    private String suffix;
    
    /**
     * True means case-insensitive matching, the default from the first two constructors.
     */
    private boolean ignore = true;
    
    public SuffixFileFilter()
    {
    }
    
    public SuffixFileFilter(String suffix)
    {
        this.suffix = suffix;
    }
    
    public SuffixFileFilter(String suffix, boolean ignore)
    {
        this.suffix = suffix;
        this.ignore = ignore;
    }
    
    @Override
    public boolean accept(File pathname)
    {
        // The list is rebuilt on each call, so setSuffix takes effect immediately. A null or empty
        // suffix rejects every file.
        List<String> suffix = Tool.STRING.splitToList(this.getSuffix(), ",");
        if (null == suffix || suffix.isEmpty())
        {
            return false;
        }
        // Takes the text after the last dot, so "Report.JAVA" gives "JAVA". With suffix
        // "java,class" it is accepted when ignore is true and rejected when it is false.
        String fileSuffix = FilenameUtils.getExtension(pathname.getName());
        
        if (this.isIgnore())
        {
            for (String s : suffix)
            {
                if (null != s && s.equalsIgnoreCase(fileSuffix))
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            for (String s : suffix)
            {
                if (null != s && s.equals(fileSuffix))
                {
                    return true;
                }
            }
            return false;
        }
        
    }
    
    public String getSuffix()
    {
        return suffix;
    }
    
    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }
    
    public boolean isIgnore()
    {
        return ignore;
    }
    
    public void setIgnore(boolean ignore)
    {
        this.ignore = ignore;
    }
    
}
