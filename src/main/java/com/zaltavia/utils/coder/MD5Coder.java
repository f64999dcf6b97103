/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.zaltavia.utils.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Coder {
    private MD5Coder() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte, zero-padded and unsigned: byte 10 gives 0a and byte -1
                // gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
