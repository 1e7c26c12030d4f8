/*
 * Thin wrapper over a commons-logging Log chosen by name. The shared static logJ uses the name
 * "platform". Every message starts with the source object's class name, or "platform" when the
 * source is null, followed by "> ". The plain level methods build the message only when that level
 * is enabled. The overloads that take an int code add a "[code]" prefix and always build the
 * string, leaving filtering to the Log.
 */
package com.selmedor.platform;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseLog implements Serializable {
  private static final long serialVersionUID = 457583318356843002L;
  /**
   * Shared instance for callers that do not need their own logger name.
   */
  public static BaseLog logJ = new BaseLog("platform");
  private static String Delimiter = "> ";
  private Log log = null;

  /**
   * The logger is fetched once per instance, and all calls on this instance then go to that name.
   */
  public BaseLog(String logName) {
    log = LogFactory.getFactory().getInstance(logName);
  }

  /**
   * Example: info(someAction, "done") logs "com.selmedor.platform.BaseOperLog> done" when the
   * source is a BaseOperLog. The class name is taken from the object's runtime class.
   */
  public void info(Object clsSource, String logString) {
    if (log.isInfoEnabled())
      log.info(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }

  public void error(Object clsSource, String logString) {
    if (log.isErrorEnabled())
      log.error(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }
  public void debug(Object clsSource, String logString) {
    if (log.isDebugEnabled())
      log.debug(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }
  public void trace(Object clsSource, String logString) {
    if (log.isTraceEnabled())
      log.trace(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }

  public void warn(Object clsSource, String logString) {
    if (log.isWarnEnabled())
      log.warn(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }

  public void fatal(Object clsSource, String logString) {
    if (log.isFatalEnabled())
      log.fatal(
        new StringBuffer()
          .append(clsSource == null ? "platform" : clsSource.getClass().getName())
          .append(Delimiter)
          .append(logString)
          .toString());
  }
  
    
  /**
   * Example: info(null, 7, "x") logs "[7]platform> x". Unlike the overloads above, this builds the
   * string even when info is disabled.
   */
  public void info(Object clsSource,int code, String logString) {
    log.info(
      new StringBuffer()
        .append("[")
        .append(code)
        .append("]")
        .append(clsSource == null ? "platform" : clsSource.getClass().getName())
        .append(Delimiter)
        .append(logString)
        .toString());
  }

  
  /**
   * Builds the "[code]" message before the Log filters by level. The warn and error overloads
   * below work the same way.
   */
  public void debug(Object clsSource, int code, String logString) {
    log.debug(
      new StringBuffer()
        .append("[")
        .append(code)
        .append("]")
        .append(clsSource == null ? "platform" : clsSource.getClass().getName())
        .append(Delimiter)
        .append(logString)
        .toString());
  }
  
  public void warn(Object clsSource, int code,String logString) {   
    log.warn(
      new StringBuffer()
        .append("[")
        .append(code)
        .append("]")
        .append(clsSource == null ? "platform" : clsSource.getClass().getName())
        .append(Delimiter)
        .append(logString)
        .toString());
  }

  public void error(Object clsSource, int code, String logString) {   
    log.error(
      new StringBuffer()
        .append("[")
        .append(code)
        .append("]")
        .append(clsSource == null ? "platform" : clsSource.getClass().getName())
        .append(Delimiter)
        .append(logString)
        .toString());
  }

}
