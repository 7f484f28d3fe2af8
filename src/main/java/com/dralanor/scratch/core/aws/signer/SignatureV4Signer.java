/*
 * Builds an AWS Signature Version 4 Authorization header value. sign gathers the scope, the
 * canonical headers and the query into a canonical request, and hashes that into a string to sign.
 * It then HMACs the string with a key derived from the secret, date, region and service. The
 * dates, content hash and headers come from the caller, so they must match what is actually sent.
 */
package com.dralanor.scratch.core.aws.signer;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.aws.AwsS3Config;
import com.dralanor.scratch.crypto.DigestAlgorithm;
import com.dralanor.scratch.crypto.Hasher;
import com.dralanor.scratch.crypto.HmacAlgorithm;
import com.dralanor.scratch.crypto.MacSigner;
import com.dralanor.scratch.http.UrlComponent;
import com.dralanor.scratch.http.UrlEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SignatureV4Signer extends AbstractSigner {

  public SignatureV4Signer(AwsS3Config awsConfig, MacSigner hasher) {
    super(awsConfig, hasher);
  }

  /**
   * Joins lowercased header names with semicolons in case-insensitive order; for Host and
   * X-Amz-Date this gives "host;x-amz-date".
   */
  private String signedHeaderNames(Map<String, String> headers) {
    StringBuilder builder = new StringBuilder();

    for (String key : sortedHeaderKeys(headers)) {
      if (builder.length() > 0) {
        builder.append(";");
      }

      builder.append(key.toLowerCase());
    }

    return builder.toString();
  }

  /**
   * Writes one lowercased name:value line per header, in the same order as signedHeaderNames, and
   * collapses each whitespace run to one space; it adds no trailing newline.
   */
  private String canonicalHeaders(Map<String, String> headers) {
    StringBuilder builder = new StringBuilder();

    for (String key : sortedHeaderKeys(headers)) {
      if (builder.length() > 0) {
        builder.append("\n");
      }

      builder.append(key.toLowerCase().replaceAll("\\s+", " ") + ":" + headers.get(key).replaceAll("\\s+", " "));
    }

    return builder.toString();
  }

  /**
   * Entries are joined in the order of their encoded keys. A null value writes the key followed by
   * "=" and no value.
   */
  private String canonicalQuery(Collection<Map.Entry<String, Object>> parameters) {
    StringBuilder builder = new StringBuilder();

    // Sorts a copy, so the caller's collection is left as it was; keys are compared in their
    // encoded form.
    List<Map.Entry<String, Object>> sorted = new ArrayList<Map.Entry<String, Object>>(parameters);
    Collections.sort(sorted, new Comparator<Map.Entry<String, Object>>() {
      @Override
      public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        return UrlEncoder.encode(a.getKey(), UrlComponent.QUERY_PARAM)
          .compareTo(UrlEncoder.encode(b.getKey(), UrlComponent.QUERY_PARAM));
      }
    });

    for (Map.Entry<String, Object> entry : sorted) {
      if (builder.length() > 0) {
        builder.append("&");
      }

      String encodedKey = UrlEncoder.encode(entry.getKey(), UrlComponent.QUERY_PARAM);
      builder.append(encodedKey);
      builder.append("=");

      if (entry.getValue() != null) {
        String encodedValue = UrlEncoder.encode(entry.getValue().toString(), UrlComponent.QUERY_PARAM);
        builder.append(encodedValue);
      }
    }

    return builder.toString();
  }

  private List<String> sortedHeaderKeys(Map<String, String> headers) {
    List<String> keys = new ArrayList<String>();
    keys.addAll(headers.keySet());

    Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);

    return keys;
  }

  public String sign(String method, String path, Map<String, Object> params, String dateIso, String dateIsoShort, String contentHash, Map<String, String> headers) {
    // The scope is short date/region/service/aws4_request, the same values deriveSigningKey
    // chains, so both must use the same short date.
    String scope = dateIsoShort + "/" + this.config.getRegion() + "/" + this.config.getService() + "/aws4_request";
    String canonicalHeaders = canonicalHeaders(headers);
    String signedHeaders = signedHeaderNames(headers);
    String credentials = "Credential=" + this.config.getKey() + "/" + scope;

    String query = canonicalQuery(params.entrySet());
    String canonicalRequest = buildCanonicalRequest(method, path, query, canonicalHeaders, signedHeaders, contentHash);
    String stringToSign = buildStringToSign(dateIso, scope, canonicalRequest);

    String signature = computeSignature(stringToSign, dateIsoShort);

    // The result has the form AWS4-HMAC-SHA256 Credential=key/scope, SignedHeaders=names,
    // Signature= followed by 64 hex digits.
    StringBuilder builder = new StringBuilder();
    builder.append("AWS4-HMAC-SHA256")
      .append(" ")
      .append(credentials).append(", ")
      .append("SignedHeaders=").append(signedHeaders).append(", ")
      .append("Signature=").append(signature);
    return  builder.toString();
  }

  /**
   * Joins the six parts with newlines; the extra newline after canonicalHeaders ends its last line
   * and leaves the empty line the format requires.
   */
  String buildCanonicalRequest(String method, String path, String query, String canonicalHeaders, String signedHeaders, String contentHash) {
    Validate.notNull(contentHash);
    Validate.notNull(contentHash);
    StringBuilder builder = new StringBuilder();
    builder
      .append(method)
      .append("\n")
      .append(path)
      .append("\n")
      .append(query)
      .append("\n")
      .append(canonicalHeaders)
      .append("\n\n")
      .append(signedHeaders)
      .append("\n")
      .append(contentHash);
    return  builder.toString();
  }

  /**
   * Chains HMAC-SHA256 four times: "AWS4" plus the secret signs the short date, and each result
   * becomes the key for the next step over region, service and aws4_request.
   */
  byte[] deriveSigningKey(String shortDate) {
    byte[] kDate = hasher.signText("AWS4" + this.config.getSecret(), shortDate, HmacAlgorithm.SHA256);
    byte[] kRegion = hasher.signBytes(kDate, this.config.getRegion(), HmacAlgorithm.SHA256);
    byte[] kService = hasher.signBytes(kRegion, this.config.getService(), HmacAlgorithm.SHA256);
    byte[] kSigning = hasher.signBytes(kService, "aws4_request", HmacAlgorithm.SHA256);
    return kSigning;
  }

  String computeSignature(String stringToSign, String shortDate) {
    byte[] signingKey = deriveSigningKey(shortDate);
    // The final HMAC signs the string to sign with the derived key, and the result is then written
    // as lowercase hex.
    byte[] signature = hasher.signBytes(signingKey, stringToSign, HmacAlgorithm.SHA256);

    return toHex(signature);
  }

  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder();
    for (byte b : bytes) {
      // Masking with 0xff maps negative bytes into 0-255, so -1 prints as ff rather than a
      // sign-extended value; %02x pads 15 to 0f.
      builder.append(String.format("%02x", b & 0xff));
    }
    return builder.toString();
  }

  /**
   * Puts the algorithm name, timestamp, scope and SHA-256 digest of the canonical request on four
   * lines; the last parameter arrives unhashed and is hashed only here.
   */
  String buildStringToSign(String dateIso, String scope, String canonicalStringAsHex) {
    StringBuilder builder = new StringBuilder();
    builder
      .append("AWS4-HMAC-SHA256")
      .append("\n")
      .append(dateIso)
      .append("\n")
      .append(scope)
      .append("\n")
      .append(Hasher.digest(DigestAlgorithm.SHA256, canonicalStringAsHex));

    return builder.toString();
  }
}
