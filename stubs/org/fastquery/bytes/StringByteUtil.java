/*
 * A small working replacement for the outside library org.fastquery.bytes, which no package
 * registry here serves; it holds only the members that this project calls.
 */
package org.fastquery.bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Strings to and from fixed-width, filled bytes.
 */
public class StringByteUtil {

    private StringByteUtil() {
    }

    /**
     * The string in the named charset, padded with fill or cut to exactly byteLength bytes.
     */
    public static byte[] getBytes(String s, int byteLength, byte fill, String charsetName) {
        byte[] encoded = s.getBytes(Charset.forName(charsetName));
        byte[] bytes = new byte[byteLength];
        Arrays.fill(bytes, fill);
        System.arraycopy(encoded, 0, bytes, 0, Math.min(encoded.length, byteLength));
        return bytes;
    }

    /**
     * The bytes, less their trailing fill, decoded in the named charset.
     */
    public static String getString(byte[] bytes, byte fill, String charsetName) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == fill) {
            end--;
        }
        return new String(bytes, 0, end, Charset.forName(charsetName));
    }
}
