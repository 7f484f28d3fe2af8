/*
 * Checks that getDigest with MD5 returns the message's 128-bit hash as 32 lowercase hex
 * characters.
 */
package com.dralanor.scratch.core.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SCRATCHDigestUtilsTest {

    @Test
    public void md5DigestOfAMessageIsItsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SCRATCHDigestUtils.getDigest(SCRATCHDigestTypes.MD5, "abc"));
    }
}
