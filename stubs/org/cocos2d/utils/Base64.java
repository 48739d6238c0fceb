// Stand-in for cocos2d-android's org.cocos2d.utils.Base64 (not the original code). Decoding is
// handed on to java.util.Base64; the flag URL_SAFE (16) selects the URL-safe alphabet ('-', '_').
package org.cocos2d.utils;

import java.io.IOException;

public class Base64 {
    public static final int URL_SAFE = 16;

    /**
     * Spaces or line breaks in s make this throw, whereas the Base64 it imitates skips whitespace
     * while decoding.
     */
    public static byte[] decode(String s, int options) throws IOException {
        try {
            if ((options & URL_SAFE) != 0) {
                return java.util.Base64.getUrlDecoder().decode(s);
            }
            return java.util.Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad Base64 input: " + e.getMessage(), e);
        }
    }
}
