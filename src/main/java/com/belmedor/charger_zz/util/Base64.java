package com.belmedor.charger_zz.util;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) of the request envelope. Decoding
 * ignores whitespace.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
    }
}
