/*
 * Supplies S3 request dates from the host's shared time provider, overriding the base class's
 * date. The provider's reference time is formatted through the injected formatter.
 */
package com.misalia.host.s3;

import com.misalia.host.HostAmpScope;
import com.misalia.host.webserver.HostSharedInstances;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpRequestParameterV2;

public class AMPSCRATCHS3HttpRequestParameterV2 extends SCRATCHS3HttpRequestParameterV2 {
	private final ISODateFormatter dateFormatter;

	public AMPSCRATCHS3HttpRequestParameterV2(SCRATCHS3Environment environment, String path, SCRATCHHmacUtils hmacUtils, SCRATCHBase64Utils base64Utils, ISODateFormatter dateFormatter) {
		super(environment, path, hmacUtils, base64Utils);

		this.dateFormatter = dateFormatter;
	}

	@Override
	protected String getCurrentDateFormatted() {
		// The scope is looked up on every call, so HostSharedInstances must be registered before
		// any header is built.
		return dateFormatter.iso2616Date(HostAmpScope.get().get(HostSharedInstances.class).getTimeProvider().referenceTime());
	}
}
