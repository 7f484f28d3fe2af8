/*
 * Read-only accessors for one boolean flag and two int values, implemented by
 * NoticeProcessorContextImpl.
 */
package com.misalia.shared.model.configuration;

public interface NoticeProcessorContext {
  boolean dontAskAgain();

  int lastTimeLauched();

  int timesLauched();
}
