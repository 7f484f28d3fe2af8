/*
 * Computes an HMAC with javax.crypto.Mac, using UTF-8 bytes for the message and for a text key.
 * The algorithm's name selects both the Mac instance and the key spec. Any failure is rethrown
 * unchecked.
 */
package com.dralanor.scratch.core.hmac;

import com.dralanor.scratch.crypto.HmacAlgorithm;
import com.dralanor.scratch.crypto.MacSigner;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JavaMacSigner implements MacSigner {

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public byte[] signText(final String key, final String value, final HmacAlgorithm algorithm) {
        // Converts the text key to UTF-8 and delegates, so a text key and its UTF-8 bytes give the
        // same MAC.
        return signBytes(key.getBytes(Charset.forName("UTF-8")), value, algorithm);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public byte[] signBytes(byte[] key, String value, HmacAlgorithm algorithm) {
        try {
            final Mac mac = Mac.getInstance(algorithm.getAlgorithmName());
            // The key spec carries the same algorithm name as the Mac that is being initialised
            // with it.
            mac.init(new SecretKeySpec(key, algorithm.getAlgorithmName()));
            return mac.doFinal(value.getBytes(Charset.forName("UTF-8")));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
