/*
 * Request parameter for V2 signing; it adds a SCRATCHAWSSignatureV2 built from the same
 * environment with the given HMAC and Base64 helpers. It stays abstract so each factory method
 * supplies its own method and header overrides that call awsSigner.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.s3.signature.SCRATCHAWSSignatureV2;

public abstract class SCRATCHS3HttpRequestParameterV2 extends SCRATCHS3HttpRequestParameter {
    protected SCRATCHAWSSignatureV2 awsSigner;

    public SCRATCHS3HttpRequestParameterV2(final SCRATCHS3Environment environment, final String filename, final SCRATCHHmacUtils hmacUtils, SCRATCHBase64Utils base64Utils) {
        super(environment, filename);
        awsSigner = new SCRATCHAWSSignatureV2(environment, hmacUtils, base64Utils);
    }
}
