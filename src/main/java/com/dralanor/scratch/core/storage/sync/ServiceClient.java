/*
 * Thin client over a BaseRemoteService: each call gets an ObjectRequest from the service,
 * subscribes to its results and then starts it. A pending result goes to the listener's onItem,
 * and any other result goes to onList with that result's errors.
 */
package com.dralanor.scratch.core.storage.sync;

import com.dralanor.scratch.core.aws.request.ObjectRequest;
import com.dralanor.scratch.core.aws.service.BaseRemoteService;
import com.dralanor.scratch.http.body.Body;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.core.storage.SyncListener;

public class ServiceClient {

  protected final BaseRemoteService service;

  public ServiceClient(BaseRemoteService service) {
    this.service = service;

  }

  /**
   * Returns the request without starting it; the caller must subscribe to it and start it.
   */
  public synchronized ObjectRequest<Body> fetch(String id) {
    return this.service.fetchResult(id);
  }

  public void load(String url, final SyncListener listener) {
    ObjectRequest<Boolean> asListRequest = this.service.isCached(url);
    asListRequest.getResults().subscribe(new Observable.ValueEmitter<Result<Boolean>>() {
      @Override
      public void onNext(Observable.Subscription subscription, Result<Boolean> result) {
        if (result.isPending()) {
          // Reports null here, since a cache check carries no body to pass.
          listener.onItem(null);
        } else {
          listener.onList(result.getErrors());
        }
      }
    });
    // The request is started only after its results have a subscriber.
    asListRequest.start();
  }

  public void submit(String name, String mimeType, final Body body, final SyncListener listener) {
    ObjectRequest<Boolean> req = this.service.submitResult(name, mimeType, body);
    req.getResults().subscribe(new Observable.ValueEmitter<Result<Boolean>>() {
      @Override
      public void onNext(Observable.Subscription subscription, Result<Boolean> result) {
        if (result.isPending()) {
          // Hands back the body that was submitted, not one taken from the response.
          listener.onItem(body);
        } else {
          listener.onList(result.getErrors());
        }
      }
    });
    req.start();
  }
}
