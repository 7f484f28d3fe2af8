/*
 * Produces the lowercase hex MD5 digest of a string's UTF-8 bytes, or null if MD5 is unavailable.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.shared.utils.MD5HashGenerator;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5HashGeneratorImpl implements MD5HashGenerator {

    @Override
    public String generate(String input) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(input.getBytes(Charset.forName("UTF-8")));

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // OR-ing 0x100 always gives three hex digits, so substring(1, 3) keeps a
                // zero-padded pair: byte 0x0A becomes "10a", then "0a".
                hexString.append(Integer.toHexString(0xFF & aMessageDigest | 0x100).substring(1, 3));
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return md5;
    }
}
