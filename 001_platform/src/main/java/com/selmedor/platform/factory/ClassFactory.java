/*
 * Maps an interface to one shared implementation object. An instance registered with put is
 * returned first; otherwise the class listed in the static defaults table is created through its
 * no-argument constructor on first request and cached. An interface found in neither table yields
 * null.
 */
package com.selmedor.platform.factory;

import com.selmedor.platform.action.ActionAuth;
import com.selmedor.platform.action.ActionPreprocess;
import com.selmedor.platform.action.impl.ActionAuthImpl;
import com.selmedor.platform.action.impl.ActionPreprocessImpl;
import com.selmedor.platform.auth.PopedomAuth;
import com.selmedor.platform.auth.PopedomAuthImpl;
import com.selmedor.platform.navigate.Navigate;
import com.selmedor.platform.navigate.impl.NavigateImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: 类工厂</p>
 * <p>Description: 按接口取得其实现的实例</p>
 * 平台接口(ActionAuth、ActionPreprocess、PopedomAuth、Navigate)有标准实现;
 * 应用以put登记其它接口的实现(如ActionLog、DbManager),未登记的接口取得null.
 */
public class ClassFactory implements Factory {

  /**
   * Filled once when the class loads and only read afterwards.
   */
  private static final Map defaults = new HashMap();

  static {
    defaults.put(ActionAuth.class, ActionAuthImpl.class);
    defaults.put(ActionPreprocess.class, ActionPreprocessImpl.class);
    defaults.put(PopedomAuth.class, PopedomAuthImpl.class);
    defaults.put(Navigate.class, NavigateImpl.class);
  }

  private Map instances = Collections.synchronizedMap(new HashMap());

  /**
   * 取得接口的实现
   *
   * @param clazz 接口
   * @return Object 登记的实例,或标准实现的实例;都没有则为null
   */
  public Object get(Class clazz) {
    // Registered instances are checked before defaults, so put overrides a standard
    // implementation, even one already cached.
    Object instance = instances.get(clazz);
    if (instance == null) {
      Class impl = (Class) defaults.get(clazz);
      if (impl == null) {
        return null;
      }
      try {
        // Needs an accessible no-argument constructor; any reflection failure becomes an
        // IllegalStateException carrying the cause.
        instance = impl.getDeclaredConstructor().newInstance();
      }
      catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
      instances.put(clazz, instance);
    }
    return instance;
  }

  /**
   * 登记接口的实现
   *
   * @param clazz 接口
   * @param instance 实现的实例
   */
  public void put(Class clazz, Object instance) {
    instances.put(clazz, instance);
  }
}
