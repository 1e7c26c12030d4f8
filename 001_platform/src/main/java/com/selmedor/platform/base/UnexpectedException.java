/*
 * Unchecked exception built from a message only, for states the code treats as impossible.
 */
package com.selmedor.platform.base;

/**
 * 不应出现的情况
 */
public class UnexpectedException extends RuntimeException {
  private static final long serialVersionUID = 2975166374932911608L;

  public UnexpectedException(String message) {
    super(message);
  }
}
