/*
 * Storage contract that reads and replaces a whole map of settings at once.
 */
package com.dralanor.scratch.core.storage;

import java.util.Map;

public interface DataStore {
  Map<String, Object> getAll();

  void saveAll(Map<String, Object> settings);
}
