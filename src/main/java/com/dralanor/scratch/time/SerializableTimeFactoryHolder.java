/*
 * A Serializable base exposing a public static, mutable TimeFactory slot; the nested interface
 * declares no methods.
 */
package com.dralanor.scratch.time;

import java.io.Serializable;

public abstract class SerializableTimeFactoryHolder implements Serializable {
  @Deprecated
  public static TimeFactory factory;

  public interface TimeFactory {}
}
