/*
 * Holds the platform name and logs a one-line startup banner through DefaultLog, showing that name
 * and the running JVM's java.version property.
 */
package com.selmedor.platform.contants;

import com.selmedor.platform.DefaultLog;

/**
 * 平台系统信息
 *
 * 平台启动时打印启动信息
 */
public final class SystemInfo
{
  public static final String NAME = "selmedor platform";

  private SystemInfo()
  {
  }

  /**
   * 打印启动信息
   */
  public static void print()
  {
    DefaultLog.logJ.info(null, " [ " + NAME + " starting, java " + System.getProperty("java.version") + " ] ");
  }
}
