package com.linecorp.foodcam.android.utils;

import java.util.ArrayList;
import java.util.List;

/** Null-safe string checks and argument splitting. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Splits on the separator, dropping empty pieces, so runs of separators count as one. */
    public static String[] split(String s, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        // i reaches s.length() so the last piece is added without a trailing separator. "a,,b,"
        // gives ["a", "b"]; "" or ",," gives an empty array; a null s throws.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                if (i > start) {
                    parts.add(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }
}
