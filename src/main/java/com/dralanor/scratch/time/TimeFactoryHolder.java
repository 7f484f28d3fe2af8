/*
 * Exposes a public static, mutable TimeFactory slot; the nested TimeFactory interface declares no
 * methods.
 */
package com.dralanor.scratch.time;

public abstract class TimeFactoryHolder {
  public static TimeFactory factory;

  public interface TimeFactory {}
}
