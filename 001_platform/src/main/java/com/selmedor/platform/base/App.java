package com.selmedor.platform.base;

import com.selmedor.platform.factory.ClassFactory;

/**
 * <p>Title: 平台运行参数</p>
 * <p>Description: 调试开关、导航开关以及取得各接口实现的类工厂</p>
 */
public final class App {

  /** 调试模式:记录详细日志 */
  public static boolean isDebug = false;

  /** 是否在Action预处理时生成导航 */
  public static boolean useNavigate = false;

  /** 接口实现的类工厂 */
  public static ClassFactory cf = new ClassFactory();
}
