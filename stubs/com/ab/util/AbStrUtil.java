// Stand-in for the com.ab framework (not served by any registry): string helpers.
package com.ab.util;

public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Zero-pads every one-digit number of a date or time text and keeps the separators:
     * "2020-1-5" gives "2020-01-05", "1/5/2020 8:3" gives "01/05/2020 08:03".
     */
    public static String dateTimeFormat(String dateTime) {
        if (isEmpty(dateTime)) {
            return dateTime;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        String s = dateTime.trim();
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                int j = i;
                while (j < s.length() && Character.isDigit(s.charAt(j))) {
                    j++;
                }
                if (j - i == 1) {
                    sb.append('0');
                }
                sb.append(s, i, j);
                i = j;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
