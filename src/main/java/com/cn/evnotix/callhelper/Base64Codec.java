/*
 * Converts bytes to and from standard Base64 text with '=' padding. encode packs every three bytes
 * into four alphabet symbols and adds a space after every fifteen groups. decode skips whitespace
 * between groups, maps symbols back through decodeSymbol and stops at the first padded group.
 */
package com.cn.evnotix.callhelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Inverts the alphabet by ranges: 'A'–'Z' give 0–25, 'a'–'z' give 26–51 and '0'–'9' give
     * 52–61, so 'a' (97) yields 26. '=' maps to 0 so padded groups still combine, and any other
     * character throws.
     */
    private static int decodeSymbol(char symbol) {
        int value;
        if(symbol >= 65 && symbol <= 90) {
            value = symbol - 65;
        } else if(symbol >= 97 && symbol <= 122) {
            value = 26 + (symbol - 97);
        } else if(symbol >= 48 && symbol <= 57) {
            value = 26 + 26 + (symbol - 48);
        } else {
            switch(symbol) {
                case 61:
                    value = 0;
                    break;
                case 47:
                    value = 63;
                    break;
                case 43:
                    value = 62;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + symbol);
            }
        }

        return value;
    }

    public static String encode(byte[] data) {
        int offset = 0;
        int length = data.length;
        StringBuffer buffer = new StringBuffer(data.length * 3 / 2);
        // This is negative for inputs under three bytes, so the loop is skipped; empty input
        // returns an empty string.
        int lastGroupStart = length - 3;
        int groupCount = 0;

        int index;
        for(index = 0; index <= lastGroupStart; index += 3) {
            int bits = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
            buffer.append(alphabet[bits >> 18 & 63]);
            buffer.append(alphabet[bits >> 12 & 63]);
            buffer.append(alphabet[bits >> 6 & 63]);
            buffer.append(alphabet[bits & 63]);
            // 每 15 组插入一个空格
            if(groupCount >= 14) {
                buffer.append(" ");
                groupCount = 0;
            } else {
                groupCount = groupCount + 1;
            }
        }

        // offset is always 0, so this branch catches two leftover bytes, and length is reused to
        // hold their bits.
        if(index == offset + length - 2) {
            length = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8;
            buffer.append(alphabet[length >> 18 & 63]);
            buffer.append(alphabet[length >> 12 & 63]);
            buffer.append(alphabet[length >> 6 & 63]);
            buffer.append("=");
        } else if(index == offset + length - 1) {
            length = (data[index] & 255) << 16;
            buffer.append(alphabet[length >> 18 & 63]);
            buffer.append(alphabet[length >> 12 & 63]);
            buffer.append("==");
        }

        return buffer.toString();
    }

    private static void decodeInto(String text, OutputStream out) throws IOException {
        int pos = 0;
        int length = text.length();

        while(true) {
            // 跳过每组前的空白字符
            while(pos < length && text.charAt(pos) <= 32) {
                ++pos;
            }

            if(pos == length) {
                break;
            }

            int bits = (decodeSymbol(text.charAt(pos)) << 18) + (decodeSymbol(text.charAt(pos + 1)) << 12) + (decodeSymbol(text.charAt(pos + 2)) << 6) + decodeSymbol(text.charAt(pos + 3));
            out.write(bits >> 16 & 255);
            // '=' in the third slot means one data byte and in the fourth slot two; decoding stops
            // there and ignores any later text.
            if(text.charAt(pos + 2) == 61) {
                break;
            }

            out.write(bits >> 8 & 255);
            if(text.charAt(pos + 3) == 61) {
                break;
            }

            out.write(bits & 255);
            pos += 4;
        }

    }

    /**
     * Decode failures surface as RuntimeException; a close failure is only printed, and the bytes
     * are still returned.
     */
    public static byte[] decode(String text) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            decodeInto(text, stream);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] bytes = stream.toByteArray();

        try {
            stream.close();
            return bytes;
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
            return bytes;
        }
    }
}
