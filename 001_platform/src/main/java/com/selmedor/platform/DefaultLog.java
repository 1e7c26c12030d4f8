package com.selmedor.platform;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**Log
 * Base log function
 *
 */
public class DefaultLog implements Serializable {
    private static final long serialVersionUID = 457583318356843002L;

    /**
     * Shared instance logging under the "platform" category; every class in this package logs
     * through it.
     */
    public static DefaultLog logJ = new DefaultLog("platform");

    private static String Delimiter = "--->";

    private Log log = null;

    /**@param category String
     */
    public DefaultLog(String category) {
        log = LogFactory.getFactory().getInstance(category);
    }

    /**write normal log
     *@param classObject Object
     *@param msg String
     */
    public void info(Object classObject, String msg) {
        // The level check comes first so the message string is only built when that level is
        // enabled.
        if (log.isInfoEnabled()) {
            // Each line reads "<class name>---><msg>"; a null classObject prints "platform" in
            // place of a class name.
            log.info((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**write error log
     *@param classObject Object
     *@param msg String
     */
    public void error(Object classObject, String msg) {
        if (log.isErrorEnabled()) {
            log.error((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**write debug log
     *@param classObject Object
     *@param msg String
     */
    public void debug(Object classObject, String msg) {
        if (log.isDebugEnabled()) {
            log.debug((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**write trace log
     *@param classObject Object
     *@param msg String
     */
    public void trace(Object classObject, String msg) {
        if (log.isTraceEnabled()) {
            log.trace((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**write warn log
     *@param classObject Object
     *@param msg String
     */
    public void warn(Object classObject, String msg) {
        if (log.isWarnEnabled()) {
            log.warn((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**write fatal log
     *@param classObject Object
     *@param msg String
     */
    public void fatal(Object classObject, String msg) {
        if (log.isFatalEnabled()) {
            log.fatal((classObject == null ? "platform" : classObjectName(classObject)) + DefaultLog.Delimiter + msg);
        }
    }

    /**
     * A Class argument logs that class's own name, so static code can pass X.class; any other
     * object logs its runtime class name.
     */
    private String classObjectName(Object classObject){
    	if (classObject instanceof Class){
    		return ((Class)classObject).getName();
    	}
    	return classObject.getClass().getName();
    }
}
