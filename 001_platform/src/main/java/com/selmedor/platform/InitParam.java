/*
 * Carries startup data to the init callback: a real path for each instance and one class path for
 * the class.
 */
package com.selmedor.platform;

/**
 * 平台初始化参数
 *
 * BaseServlet初始化时创建,传给onInit,记录应用的根路径以及类路径
 */
public class InitParam
{
  /**
   * This field is static, so one class path is shared by every InitParam and stays set after the
   * instance that set it is gone.
   */
  private static String classPath = null;

  private String realPath = null;

  public String getRealPath()
  {
    return realPath;
  }

  public void setRealPath(String realPath)
  {
    this.realPath = realPath;
  }

  public static String getClassPath()
  {
    return classPath;
  }

  public static void setClassPath(String classPath)
  {
    InitParam.classPath = classPath;
  }
}
