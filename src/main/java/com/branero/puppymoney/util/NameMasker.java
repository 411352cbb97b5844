package com.branero.puppymoney.util;

/**
 * 字符串判断与截取，用于姓名等的掩码显示
 */
public class NameMasker {

    /**
     * 非null且非空串
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 含有非空白字符
     */
    public static boolean isValid(String str) {
        return !isBlank(str);
    }

    /**
     * 保留末尾count个字符（其余由调用方以*代替），不足时原样返回
     */
    public static String keepTail(String str, int count) {
        if (str.length() <= count) {
            return str;
        }
        return str.substring(str.length() - count);
    }

    /**
     * 去掉两端的指定字符
     * @param chars 要去掉的字符
     */
    public static String strip(String str, String chars) {
        int start = 0;
        int end = str.length();
        while (start < end && chars.indexOf(str.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(str.charAt(end - 1)) >= 0) {
            end--;
        }
        return str.substring(start, end);
    }
}
