/*
 * Thin wrappers over commons-lang StringUtils for null-tolerant checks, and for the trimming and
 * tail-keeping used when masking names.
 */
package com.branero.puppymoney.util;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串判断与截取，用于姓名等的掩码显示
 */
public class NameMasker {

    /**
     * 非null且非空串
     */
    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    /**
     * 含有非空白字符
     */
    public static boolean isValid(String str) {
        return StringUtils.isNotBlank(str);
    }

    /**
     * 保留末尾count个字符（其余由调用方以*代替），不足时原样返回
     */
    public static String keepTail(String str, int count) {
        // A negative count gives "" and a null str gives null. For example, keepTail("abcd", 2)
        // returns "cd".
        return StringUtils.right(str, count);
    }

    /**
     * 去掉两端的指定字符
     * @param chars 要去掉的字符
     */
    public static String strip(String str, String chars) {
        // A null chars strips whitespace instead, as StringUtils.strip does. For example,
        // strip("**ab*", "*") returns "ab".
        return StringUtils.strip(str, chars);
    }
}
