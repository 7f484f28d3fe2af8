/*
 * Callback that receives either a single body or a list of service errors.
 */
package com.dralanor.scratch.core.storage;

import com.dralanor.scratch.http.body.Body;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

public interface SyncListener {
  void onItem(Body body);

  void onList(List<ServiceError> errors);
}
