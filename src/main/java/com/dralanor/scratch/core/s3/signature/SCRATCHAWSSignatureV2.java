/*
 * Builds the Authorization header for AWS Signature Version 2. getAuthorizationHeader joins the
 * verb, content type, date, canonicalized amz headers and resource into a string to sign. It signs
 * that string with HMAC-SHA1 under the environment's secret, Base64-encodes the bytes, and
 * prefixes the scheme and access key.
 */
package com.dralanor.scratch.core.s3.signature;

import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtilsType;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SCRATCHAWSSignatureV2 extends SCRATCHAWSSignature {

    public static final String AMZ_IDENTIFIER = "amz";

    public static final String AWS_SCHEME = "AWS";

    private final SCRATCHBase64Utils base64Utils;

    public SCRATCHAWSSignatureV2(final SCRATCHS3Environment s3Environment,
                                 final SCRATCHHmacUtils hmacUtil,
                                 final SCRATCHBase64Utils base64Utils) {
        super(s3Environment, hmacUtil);
        this.base64Utils = base64Utils;
    }

    public String getAuthorizationHeader(final String httpVerb,
                                         final String contentType,
                                         final String resource,
                                         final String date,
                                         final Map<String, String> headers) {
        final String canonicalizedAmzHeaders = getCanonicalizedAmzHeaders(headers);
        // Fields are separated by newlines, and the second line, the Content-MD5 slot, is always
        // empty. Example: GET, text/plain, date D, header x-amz-acl: private and resource /b/k
        // give "GET\n\ntext/plain\nD\nx-amz-acl:private\n/b/k". With no amz headers, that line and
        // its newline are left out.
        final String stringToSign = httpVerb + "\n"
                + ""   + "\n"
                + contentType + "\n"
                + date        + "\n"
                + (canonicalizedAmzHeaders.length() > 0 ? (canonicalizedAmzHeaders + "\n") : "")
                + resource;
        return getAuthorization(stringToSign);
    }

    private String getAuthorization(final String stringToSign) {
        final String signature = getSignature(stringToSign);
        // Yields "AWS key:signature", with one space after the scheme and no spaces around the
        // colon.
        return AWS_SCHEME + " " + environment.getAwsKey() + ":" + signature;
    }

    private String getSignature(final String stringToSign) {
        final byte[] bytes = hmacUtil.sign(environment.getAwsSecret(), stringToSign, SCRATCHHmacUtilsType.SHA1);
        // The raw HMAC bytes, not a hex string of them, are Base64-encoded to form the signature.
        return base64Utils.encode(bytes);
    }

    private String getCanonicalizedAmzHeaders(final Map<String, String> httpHeaders) {
        final StringBuilder buffer = new StringBuilder();
        final List<String> sortedKeys = new ArrayList<String>(httpHeaders.keySet());
        // Case-insensitive sorting orders names by their lowercased form. Names that differ only
        // in case keep their key-set order because the sort is stable, and both are emitted.
        Collections.sort(sortedKeys, String.CASE_INSENSITIVE_ORDER);
        for (final String key : sortedKeys) {
            // Any header whose lowercased name contains "amz" is included, its name lowercased and
            // its value as sent. Entries follow the names' sorted order, one "name:value" a line.
            // A null value for such a header throws NullPointerException.
            if (key.toLowerCase(Locale.ENGLISH).contains(AMZ_IDENTIFIER)) {
                final String value = httpHeaders.get(key);
                // Separators go only between entries, so the block has no trailing newline;
                // getAuthorizationHeader adds the one after it.
                if (buffer.length() > 0) {
                    buffer.append("\n");
                }
                buffer.append(key.toLowerCase(Locale.ENGLISH))
                        .append(":")
                        .append(value);
            }
        }
        return buffer.toString();
    }

}
