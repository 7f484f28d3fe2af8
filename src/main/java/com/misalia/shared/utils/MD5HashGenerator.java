/*
 * Contract that turns an input string into a hash string.
 */
package com.misalia.shared.utils;

public interface MD5HashGenerator {
    String generate(String data);
}
