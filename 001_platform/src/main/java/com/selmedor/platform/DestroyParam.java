/*
 * Carries the application's real path to the destroy callback; it stays null until setRealPath is
 * called.
 */
package com.selmedor.platform;

/**
 * 平台销毁参数
 *
 * BaseServlet销毁时创建,传给onDestroy,记录应用的根路径
 */
public class DestroyParam
{
  private String realPath = null;

  public String getRealPath()
  {
    return realPath;
  }

  public void setRealPath(String realPath)
  {
    this.realPath = realPath;
  }
}
