package com.Galtania.utils;

/**
 * Null and "" count as empty; whitespace is not trimmed (callers trim where they need to).
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
