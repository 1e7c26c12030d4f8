/*
 * Unchecked exception built from a message only, for operations or arguments that are not
 * supported.
 */
package com.selmedor.platform.base;

/**
 * 不支持的操作或参数
 */
public class UnsupportedException extends RuntimeException {
  private static final long serialVersionUID = -6468513215846152047L;

  public UnsupportedException(String message) {
    super(message);
  }
}
