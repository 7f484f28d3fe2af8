package com.dralanor.scratch.core;

/**
 * Base64 encoding, given by the platform.
 */
public interface SCRATCHBase64Utils {
    String encode(byte[] bytes);
}
