/*
 * Builds HTTP operations for the two remote calls. Each method maps its body to JSON through an
 * adapter and builds a POST request against the container. It then fills an HttpRequestOperation
 * builder with the URL, services from the container, the response mapper, an error mapper and a
 * timeout. The URL is resolved from the container's template and the access token. Finally it
 * attaches a retry strategy when the container has one. The container and the token are the only
 * state, and both calls share them.
 */
package app.renritor;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;

@SuppressWarnings("unused")
public final class RenriTorApiImpl implements RenriTorApi {

  /**
   * Source of every collaborator: mappers, queues, executors, HTTP client, interceptor, error
   * mapper and retry strategy.
   */
  private final Container client;

  /**
   * Passed to the template's resolve each time an operation is built, so the URL reflects the
   * token held at that moment.
   */
  private String accessToken;

  public RenriTorApiImpl(Container client, String accessToken) {
    this.client = client;
    this.accessToken = accessToken;
  }

  // Mappers registered in the container take precedence over the default ones.
  private MakeRenriTorRequestAdapter getMakeRenriTorRequestAdapter() {
    // getInstance is called twice when a mapper is registered. When none is registered, a fresh
    // adapter is made on each call.
    if (client.getInstance(MakeRenriTorRequestAdapter.class) != null) {
      return client.getInstance(MakeRenriTorRequestAdapter.class);
    }
    return new MakeRenriTorRequestAdapter();
  }

  private MakeRenriTorResponseResultAdapter getMakeRenriTorResponseResultAdapter() {
    if (client.getInstance(MakeRenriTorResponseResultAdapter.class) != null) {
      return client.getInstance(MakeRenriTorResponseResultAdapter.class);
    }
    return new MakeRenriTorResponseResultAdapter();
  }

  private PartyCodeRequestAdapter getPartyCodeRequestAdapter() {
    if (client.getInstance(PartyCodeRequestAdapter.class) != null) {
      return client.getInstance(PartyCodeRequestAdapter.class);
    }
    return new PartyCodeRequestAdapter();
  }

  /**
   * Response mapper for generateVideoRoomToken: a ResultMapper from the container if one is
   * present, otherwise a new ResultMapper.
   */
  private ResultMapper getVideoRoomCredentialsResultAdapter() {
    if (client.getInstance(ResultMapper.class) != null) {
      return client.getInstance(ResultMapper.class);
    }
    return new ResultMapper();
  }

  @Override
  public Operation<MakeRenriTorResponseResult> makeRenriTor(MakeRenriTorRequest body) {
    HttpRequest2.Builder builder = HttpRequest2.post("/makeRenriTor");
    // The body is mapped as JSON here, when makeRenriTor is called, not later when the operation
    // is used.
    builder.setBody(getMakeRenriTorRequestAdapter().mapBody(body, "application/json", false, true));
    HttpRequest2 httpRequest = builder.build(client);
    // One empty Annotations value is shared by every scoped lookup in this method.
    Annotations annotations = Annotations.empty();
    // The chain ends in setMapper, which yields the step that takes the optional settings below.
    // The queue, executors, client and interceptor all come from the container under the same
    // annotations.
    HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep step = HttpRequestOperation.<MakeRenriTorResponseResult>builder()
        .setUrl(client.getTemplate().resolve(accessToken))
        .setQueue(client.getInstanceWithScope(OperationQueue.class, annotations))
        .setOperationQueue(client.getInstanceWithScope(MainThreadExecutor.class, annotations))
        .setTaskExecutor(client.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(client.getInstanceWithScope(HttpClient.class, annotations))
        .setRequestInterceptor(client.getInstanceWithScope(RequestInterceptor.class, annotations))
        .setConfig(httpRequest)
        .setMapper(getMakeRenriTorResponseResultAdapter());
    step.setErrorMapper(client.getInstanceWithScope(ErrorMapper.class, annotations));
    // A fixed timeout of 10, the same for both calls.
    step.setTimeout(10);
    BaseOperation<MakeRenriTorResponseResult> operation = step.build();
    // Retry is optional: with no RetryStrategy in the container, the setter is skipped and the
    // operation is returned as built.
    RetryStrategy retryStrategy = client.getInstanceWithScope(RetryStrategy.class, annotations);
    if (retryStrategy != null)  {
      operation.setRetryStrategy(retryStrategy);
    }
    return operation;
  }

  @Override
  public Operation<VideoRoomCredentialsResult> generateVideoRoomToken(PartyCodeRequest body) {
    // Same pipeline as makeRenriTor; only the path, the body adapter and the response mapper
    // differ.
    HttpRequest2.Builder builder = HttpRequest2.post("/generateVideoRoomToken");
    // Same content type and flags as makeRenriTor; only the adapter differs.
    builder.setBody(getPartyCodeRequestAdapter().mapBody(body, "application/json", false, true));
    HttpRequest2 httpRequest = builder.build(client);
    Annotations annotations = Annotations.empty();
    HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep step = HttpRequestOperation.<VideoRoomCredentialsResult>builder()
        .setUrl(client.getTemplate().resolve(accessToken))
        .setQueue(client.getInstanceWithScope(OperationQueue.class, annotations))
        .setOperationQueue(client.getInstanceWithScope(MainThreadExecutor.class, annotations))
        .setTaskExecutor(client.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(client.getInstanceWithScope(HttpClient.class, annotations))
        .setRequestInterceptor(client.getInstanceWithScope(RequestInterceptor.class, annotations))
        .setConfig(httpRequest)
        .setMapper(getVideoRoomCredentialsResultAdapter());
    step.setErrorMapper(client.getInstanceWithScope(ErrorMapper.class, annotations));
    step.setTimeout(10);
    BaseOperation<VideoRoomCredentialsResult> operation = step.build();
    RetryStrategy retryStrategy = client.getInstanceWithScope(RetryStrategy.class, annotations);
    if (retryStrategy != null)  {
      operation.setRetryStrategy(retryStrategy);
    }
    return operation;
  }

}
