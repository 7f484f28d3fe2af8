/*
 * Computes an HMAC of data under key, both encoded as UTF-8, with the JCA algorithm name that
 * hmacUtilsType supplies, and returns the raw MAC bytes.
 */
package com.dralanor.scratch.core.util;

import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtilsType;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils implements SCRATCHHmacUtils {

    @Override
    public byte[] sign(String key, String data, SCRATCHHmacUtilsType hmacUtilsType) {
        try {
            byte[] dataBytes = data.getBytes(Charset.forName("UTF-8"));
            byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
            Mac sha256_HMAC = Mac.getInstance(hmacUtilsType.getAlgorithm());
            SecretKeySpec secret_key = new SecretKeySpec(keyBytes, hmacUtilsType.getAlgorithm());
            sha256_HMAC.init(secret_key);
            return sha256_HMAC.doFinal(dataBytes);

        } catch (Exception e) {
            // Failures such as an unknown algorithm name or an unusable key surface unchecked,
            // with the original exception as cause.
            throw new RuntimeException(e);
        }
    }
}
