/*
 * Static string helpers for comparisons that tolerate null, emptiness checks, joining, and
 * handling of UTF-16 surrogate pairs. stripSurrogatePairs and truncateUtf8 both rely on
 * isSurrogatePair to treat two chars as one unit.
 */
package app.music.loader;

import java.nio.charset.Charset;

public class TextUtils {

    /**
     * Null equals only null; a non-null lhs with a null rhs gives false through equalsIgnoreCase.
     */
    public static boolean equalsIgnoreCaseOrBothNull(String lhs, String rhs) {
        return lhs == null && rhs == null || lhs != null && lhs.equalsIgnoreCase(rhs);
    }

    /*
     * True when both are null, or when neither is null and one of them starts with the other, ignoring case.
     */
    public static boolean looselyMatches(String a, String b) {
        return (a == null && b == null) || (a != null && b != null &&
                (a.equalsIgnoreCase(b) || a.toLowerCase().startsWith(b.toLowerCase()) || b.toLowerCase().startsWith(a.toLowerCase())));
    }

    /**
     * A whitespace-only string such as "  " counts as blank here, but not as empty for
     * isNullOrEmpty.
     */
    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * An empty iterable gives "", and the separator goes only between elements, so ["a","b"] with
     * "," gives "a,b".
     */
    public static String join(Iterable<String> l, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String s : l) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(s);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Both chars of a pair are dropped together, while a lone char from either range is kept.
     * Example: "a", a pair, then "b" gives "ab".
     */
    public static String stripSurrogatePairs(String s) {
        StringBuilder sb = new StringBuilder();
        char[] src = s.toCharArray();
        for (int i = 0; i < src.length; i++) {
            if (i < src.length - 1 && TextUtils.isSurrogatePair(src[i], src[i + 1])) {
                i++;
            } else {
                sb.append(src[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the longest prefix whose UTF-8 encoding fits in maxBytes, never cutting a pair in
     * half. Example: "héllo" is 6 bytes, so with maxBytes 2 "h" (1 byte) is kept and adding "é"
     * would make 3, giving "h".
     */
    public static String truncateUtf8(String s, int maxBytes) {
        Charset charset = Charset.forName("UTF-8");
        if (s.getBytes(charset).length <= maxBytes) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        char[] src = s.toCharArray();
        for (int i = 0; i < src.length; i++) {
            char c = src[i];
            if (i < src.length - 1 && TextUtils.isSurrogatePair(src[i], src[i + 1])) {
                char c2 = src[i + 1];
                String step = sb.toString() + c + c2;
                if (step.getBytes(charset).length > maxBytes) {
                    return sb.toString();
                }
                sb.append(c);
                sb.append(c2);
                i++;
            } else {
                String step = sb.toString() + c;
                if (step.getBytes(charset).length > maxBytes) {
                    return sb.toString();
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Takes ints so chars widen without a cast; both ranges are inclusive.
     */
    public static boolean isSurrogatePair(int first, int second) {
        boolean high = first >= 0xD83C && first <= 0xDBFF;
        boolean low = second >= 0xDC00 && second <= 0xDFFF;
        return high && low;
    }

}
