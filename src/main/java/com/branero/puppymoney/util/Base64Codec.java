/*
 * Converts bytes to and from Base64 text in the standard alphabet with '=' padding, using two
 * lookup tables filled once in the static block. encode packs every three input bytes into four
 * table characters and pads a final group of one or two bytes. decode first drops spaces, tabs, CR
 * and LF, then reverses the packing. It returns null for malformed input instead of throwing.
 */
package com.branero.puppymoney.util;

public final class Base64Codec {

    private static final int ASCII_SIZE = 128;
    private static final int SIXTET_SIZE = 64;
    private static final int BLOCK_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int TWO_BYTE_BITS = 16;
    private static final int NIBBLE_BITS = 4;
    private static final int MIN_BYTE = -128;

    private static final char PAD_CHAR = '=';

    private static final boolean ENABLED_FLAG = false;

    // requires static init
    private static final byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static final char[] ENCODE_TABLE = new char[SIXTET_SIZE];
    static {

        // decode
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            // Every ASCII code starts at -1, the marker isBase64Char tests for, so only the 64
            // alphabet characters map to values 0..63; '=' stays -1.
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        // encode
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = (char) '+';
        ENCODE_TABLE[63] = (char) '/';

    }

    private static boolean isWhitespace(char octect) {
        // white space
        return (octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t');
    }

    private static boolean isPadChar(char padc) {
        return (padc == PAD_CHAR);
    }

    private static boolean isBase64Char(char octect) {
        // Characters at or above 128 are rejected before the lookup, which keeps the table index
        // in range.
        return (octect < ASCII_SIZE && DECODE_TABLE[octect] != -1);
    }

    /**
     *<br>
     * base64-encode
     * <br>
     *
     * @param binaryData
     *            byte[]
     * @return String 转码后的数据，异常，null
     */
    public static String encode(byte[] binaryData) {
        // null input gives null, and an empty array gives "".
        if (binaryData == null) {
            return null;
        }

        int todoBits = binaryData.length * BYTE_BITS;
        if (todoBits == 0) {
            return "";
        }
        int lastBits = todoBits % BLOCK_BITS;
        int todoBlocks = todoBits / BLOCK_BITS;
        // Four characters per started 3-byte block: 4 bytes are 32 bits, one full block plus
        // lastBits 8, so 8 characters.
        int resultSize = (lastBits != 0) ? (todoBlocks + 1) * 4 : todoBlocks * 4;
        char[] encData = new char[resultSize];

        int byteIndex = 0;
        int sixIndex = 0;
        for (int block = 0; block < todoBlocks; block++) {
            byte oct1 = binaryData[byteIndex++];
            byte oct2 = binaryData[byteIndex++];
            byte oct3 = binaryData[byteIndex++];
            byte temp2 = (byte) (oct2 & 0xF);
            byte temp1 = (byte) (oct1 & 0x3);

            // Java's >> copies the sign bit, so for a negative byte the XOR clears the copied high
            // bits; for 0xFF, -1 >> 2 is all ones and ^0xC0 leaves 0x3F, index 63.
            byte val1 = ((oct1 & MIN_BYTE) == 0) ? (byte) (oct1 >> 2) : (byte) ((oct1) >> 2 ^ 0xC0);
            byte val2 = ((oct2 & MIN_BYTE) == 0) ? (byte) (oct2 >> 4) : (byte) ((oct2) >> 4 ^ 0xF0);
            byte val3 = ((oct3 & MIN_BYTE) == 0) ? (byte) (oct3 >> 6) : (byte) ((oct3) >> 6 ^ 0xFC);

            // Example: bytes 77, 97, 110 give indices 19, 22 (6 | 1<<4), 5 (1 | 1<<2) and 46,
            // which is "TWFu".
            encData[sixIndex++] = ENCODE_TABLE[val1];
            encData[sixIndex++] = ENCODE_TABLE[val2 | (temp1 << 4)];
            encData[sixIndex++] = ENCODE_TABLE[val3 | (temp2 << 2)];
            encData[sixIndex++] = ENCODE_TABLE[oct3 & 0x3F];
        }

        if (lastBits == BYTE_BITS) {// one octet packing
            byte oct1 = binaryData[byteIndex];
            byte temp1 = (byte) (oct1 & 0x3);

            byte val1 = ((oct1 & MIN_BYTE) == 0) ? (byte) (oct1 >> 2) : (byte) ((oct1) >> 2 ^ 0xC0);
            encData[sixIndex++] = ENCODE_TABLE[val1];
            // The lone byte's two low bits become the high bits of the second character, and its
            // low four bits are zero.
            encData[sixIndex++] = ENCODE_TABLE[temp1 << 4];
            encData[sixIndex++] = PAD_CHAR;
            encData[sixIndex++] = PAD_CHAR;
        } else if (lastBits == TWO_BYTE_BITS) {// two octets packing
            byte oct1 = binaryData[byteIndex];
            byte oct2 = binaryData[byteIndex + 1];
            byte temp3 = (byte) (oct2 & 0xF);
            byte temp1 = (byte) (oct1 & 0x3);

            byte val1 = ((oct1 & MIN_BYTE) == 0) ? (byte) (oct1 >> 2) : (byte) ((oct1) >> 2 ^ 0xC0);
            byte val2 = ((oct2 & MIN_BYTE) == 0) ? (byte) (oct2 >> 4) : (byte) ((oct2) >> 4 ^ 0xF0);
            encData[sixIndex++] = ENCODE_TABLE[val1];
            encData[sixIndex++] = ENCODE_TABLE[val2 | (temp1 << 4)];
            // The second byte's low four bits fill the third character, shifted up by two.
            encData[sixIndex++] = ENCODE_TABLE[temp3 << 2];
            encData[sixIndex++] = PAD_CHAR;
        }
        return new String(encData);
    }

    /**
     * <br>
     * base64-decode
     * <br>
     *
     * @param encoded
     *            String
     * @return byte[] 转码后的数据，异常，null
     */
    public static byte[] decode(String encoded) {

        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = compactWhitespace(base64Data);

        // Length is counted after whitespace is removed. Anything not a multiple of four returns
        // null, and an all-whitespace string yields an empty array.
        if (len % 4 != 0) {
            return null;
        }

        int numberQuadruple = (len / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Holds three bytes per group; a padded last group copies it into a shorter array.
        byte decData[] = new byte[numberQuadruple * 3];
        int encIndex = 0;
        int decIndex = 0;
        // Every group but the last must be four alphabet characters, so '=' inside the text yields
        // null.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            char first = base64Data[encIndex++];
            char second = base64Data[encIndex++];
            char third = base64Data[encIndex++];
            char fourth = base64Data[encIndex++];

            if (!(isBase64Char(first) && isBase64Char(second) && isBase64Char(third) && isBase64Char(fourth))) {
                return null;
            }

            byte six1 = DECODE_TABLE[first];
            byte six2 = DECODE_TABLE[second];
            byte six3 = DECODE_TABLE[third];
            byte six4 = DECODE_TABLE[fourth];

            // Each byte takes bits from two neighbouring sixtets, and the byte cast drops what
            // shifts past bit 7.
            decData[decIndex++] = (byte) (six1 << 2 | six2 >> 4);
            decData[decIndex++] = (byte) (((six2 & 0xf) << 4 | ((six3 >> 2) & 0xf)));
            decData[decIndex++] = (byte) (six3 << 6 | six4);
        }

        // The last group sets the output length: "==" adds one byte, a single trailing "=" two, no
        // padding three, and any other mix gives null.
        char fifth = base64Data[encIndex++];
        char sixth = base64Data[encIndex++];
        char seventh = base64Data[encIndex++];
        char eigth = base64Data[encIndex++];

        if (!(isBase64Char(fifth) && isBase64Char(sixth))) {
            return null;
        }

        byte six1 = DECODE_TABLE[fifth];
        byte six2 = DECODE_TABLE[sixth];

        if (isPadChar(seventh) && isPadChar(eigth)) { // two padding chars
            // Rejects a padded group carrying bits an encoder leaves zero, e.g. "TX==", whose
            // second sixtet 23 has low bits 7.
            if ((six2 & 0xF) != 0) { // unused 4 bits must be zeros
                return null;
            }
            byte[] onebyte = new byte[(numberQuadruple - 1) * 3 + 1];
            System.arraycopy(decData, 0, onebyte, 0, (numberQuadruple - 1) * 3);
            onebyte[decIndex] = (byte) (six1 << 2 | six2 >> 4);
            return onebyte;
        }
        if (!isPadChar(seventh) && isPadChar(eigth)) { // one padding char
            byte six3 = DECODE_TABLE[seventh];
            // Example "TWE=": sixtets 19, 22 and 4 give bytes 77 and 97, and 4 & 3 is 0, so the
            // group is accepted.
            if ((six3 & 0x3) != 0) {
                return null;
            }
            byte[] twobytes = new byte[(numberQuadruple - 1) * 3 + 2];
            System.arraycopy(decData, 0, twobytes, 0, (numberQuadruple - 1) * 3);
            twobytes[decIndex++] = (byte) (six1 << 2 | six2 >> 4);
            twobytes[decIndex] = (byte) (((six2 & 0xf) << 4) | ((six3 >> 2) & 0xf));
            return twobytes;
        }
        if (isBase64Char(seventh) && isBase64Char(eigth)) {
            byte six3 = DECODE_TABLE[seventh];
            byte six4 = DECODE_TABLE[eigth];
            decData[decIndex++] = (byte) (six1 << 2 | six2 >> 4);
            decData[decIndex++] = (byte) (((six2 & 0xf) << 4) | ((six3 >> 2) & 0xf));
            decData[decIndex++] = (byte) (six3 << 6 | six4);
            return decData;
        }

        return null;

    }

    /**
     *<br>
     * 压缩空格CHAR[]
     *<br>
     * @param data
     *            char[]
     * @return int 去除空白后的长度
     */
    private static int compactWhitespace(char[] data) {
        // Moves each kept character left in place and returns the new length; characters past it
        // stay as they were and decode ignores them. null gives 0.
        int newSize = 0;
        if (data != null) {
            for (int i = 0, size = data.length; i < size; i++) {
                if (!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }
        return newSize;
    }

}
