/*
 * Read-only accessors for an int count and a java.util.Date, implemented by
 * NoticeProcessorInstallationInfoImpl.
 */
package com.misalia.shared.model.configuration;

public interface NoticeProcessorInstallationInfo {
  int appLaunches();

  java.util.Date installDate();
}
