package com.dralanor.scratch.core.s3.signature;

import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;

/**
 * Signs S3 requests with the key and secret of the environment.
 */
public abstract class SCRATCHAWSSignature {
    protected final SCRATCHS3Environment environment;
    protected final SCRATCHHmacUtils hmacUtil;

    protected SCRATCHAWSSignature(SCRATCHS3Environment environment, SCRATCHHmacUtils hmacUtil) {
        this.environment = environment;
        this.hmacUtil = hmacUtil;
    }
}
