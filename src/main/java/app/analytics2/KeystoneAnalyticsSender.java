/*
 * Builds a ready-to-send HTTP operation from one KeystoneAnalytics batch and maps the reply to
 * KeystoneResponse. The request body comes from the analytics serializer and the reply is parsed
 * by the response serializer. Each serializer is taken from the container when one is registered
 * there and is otherwise created fresh. The dispatch collaborators (queue, executors, HTTP client,
 * interceptor, error mapper, optional retry strategy) are all looked up in the same container with
 * one empty Annotations value, so changing a registration there changes every flush built here.
 */
package app.analytics2;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import app.keystone.model.KeystoneAnalytics;
import app.keystone.model.KeystoneAnalyticsSerializer;
import app.keystone.model.KeystoneResponse;
import app.keystone.model.KeystoneResponseSerializer;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

/**
 * Holds only the container and the application id, so each createFlushRequest call builds a new,
 * independent operation.
 */
public final class KeystoneAnalyticsSender implements FlushRequestFactory {
	private final Container serviceLocator;
	private       String    applicationId;

	public KeystoneAnalyticsSender(Container serviceLocator, String applicationId) {
		this.serviceLocator = serviceLocator;
		this.applicationId = applicationId;
	}

	/**
	 * Prefers a serializer registered in the container; when that lookup gives null, a new default
	 * instance is used, so a body serializer is always available.
	 */
	private KeystoneAnalyticsSerializer analyticsSerializer() {
		return serviceLocator.getInstance(KeystoneAnalyticsSerializer.class) != null ?
				serviceLocator.getInstance(KeystoneAnalyticsSerializer.class) : new KeystoneAnalyticsSerializer();

	}

	private KeystoneResponseSerializer responseSerializer() {
		return serviceLocator.getInstance(KeystoneResponseSerializer.class) != null ?
				serviceLocator.getInstance(KeystoneResponseSerializer.class) : new KeystoneResponseSerializer();
	}

	@Override
	public com.dralanor.scratch.dispatch.Operation<KeystoneResponse> createFlushRequest(
			String keystoneURI,
			KeystoneAnalytics keystoneAnalytics
	) {
		// The POST target is a template whose single placeholder is filled from keystoneURI. The
		// body is the serialized batch, passed with the JSON media type.
		HttpRequest2 httpRequest = HttpRequest2
				.post("{keystoneURI}")
				.param("keystoneURI", keystoneURI)
				.setBody(analyticsSerializer().mapBody(keystoneAnalytics, "application/json", false, true))
				.build(serviceLocator)
				;

		Annotations annotations = Annotations.empty();

		// setUrl receives the container's template resolved against applicationId, while setConfig
		// receives the request built above. Every collaborator lookup reuses the same empty
		// annotations.
		HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep optionalSettingsStep = HttpRequestOperation
				.<KeystoneResponse>builder()
				.setUrl(serviceLocator.getTemplate().resolve(applicationId))
				.setQueue(serviceLocator.getInstanceWithScope(OperationQueue.class, annotations))
				.setOperationQueue(serviceLocator.getInstanceWithScope(MainThreadExecutor.class, annotations))
				.setTaskExecutor(serviceLocator.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
				.setRequestFactory(serviceLocator.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
				.setRequestInterceptor(serviceLocator.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
				.setConfig(httpRequest)
				.setMapper(responseSerializer())
				;
		// The error mapper is set on the step object after the chain but before build, so the
		// built operation includes it.
		optionalSettingsStep.setErrorMapper(serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));

		final com.dralanor.scratch.dispatch.BaseOperation operation = optionalSettingsStep.build();
		// A retry strategy is optional: when the container returns null, the setter is skipped and
		// the operation is left as built.
		final com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = serviceLocator.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
		if (retryStrategy != null) {
			operation.setRetryStrategy(retryStrategy);
		}

		return operation;
	}
}
