package app.analytics2;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import app.keystone.model.KeystoneAnalytics;
import app.keystone.model.KeystoneAnalyticsSerializer;
import app.keystone.model.KeystoneResponse;
import app.keystone.model.KeystoneResponseSerializer;
import com.dralanor.scratch.dispatch.h_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.o;

/**
 * Builds the POST that sends one analytics batch to a Keystone endpoint. Every dependency is
 * looked up in the service locator each time a request is built.
 */
public final class KeystoneAnalyticsSender implements FlushRequestFactory {
	private final Container serviceLocator;
	private       String    applicationId;

	public KeystoneAnalyticsSender(Container serviceLocator, String applicationId) {
		this.serviceLocator = serviceLocator;
		this.applicationId = applicationId;
	}

	/**
	 * Uses the registered serializer if the locator has one, and a fresh default instance
	 * otherwise, so no registration is required.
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
	public com.dralanor.scratch.c.w.l_2<KeystoneResponse> createFlushRequest(
			String keystoneURI,
			KeystoneAnalytics keystoneAnalytics
	) {
		HttpRequest2 httpRequest = HttpRequest2
				.post("{keystoneURI}")
				.param("keystoneURI", keystoneURI)
				.setBody(analyticsSerializer().mapBody(keystoneAnalytics, "application/json", false, true))
				.build(serviceLocator)
				;

		Annotations annotations = Annotations.empty();

		h_2.b_2.g_2 optionalSettingsStep = h_2
				.k1()
				.a(serviceLocator.getTemplate().resolve(applicationId))
				.a(serviceLocator.getInstanceWithScope(k_2.class, annotations))
				.a(serviceLocator.getInstanceWithScope(o.class, annotations))
				.a(serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, annotations))
				.a(serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, annotations))
				.a(serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, annotations))
				.a(httpRequest)
				.a(responseSerializer())
				;
		optionalSettingsStep.b(serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, annotations));

		final com.dralanor.scratch.c.w.c_2 operation = optionalSettingsStep.a();
		// The retry strategy is optional. When none is registered, the operation is returned
		// without one.
		final com.dralanor.scratch.c.w.y.c_2 retryStrategy = serviceLocator.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, annotations);
		if (retryStrategy != null) {
			operation.C0(retryStrategy);
		}

		return operation;
	}
}
