/*
 * Writes, reads, lists and removes files under a path, reporting completed writes through a
 * callback.
 */
package com.misalia.shared.storage;

import java.io.InputStream;
import java.util.List;

public interface DiskStorage {
  void write(String path, String fileName, InputStream pData, SaveCallback callback);

  List<String> list(String path);

  InputStream read(String path, String fileName);

  void remove(String path, String fileName);
}
