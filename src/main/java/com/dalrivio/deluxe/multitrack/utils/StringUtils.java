/*
 * Formats text for vertical display and extracts text between markers. char2VerChar scans the
 * input and asks isEmoji, a whole-string match against EMOJI_PATTERN, whether one or two chars
 * form a single unit, then puts each unit on its own line.
 */
package com.dalrivio.deluxe.multitrack.utils;

import android.text.SpannableStringBuilder;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Each char gets its own line, except that two adjacent chars that together match
     * EMOJI_PATTERN stay on one line. For example, "abc" gives "a\nb\nc", and empty input returns
     * "".
     */
    public static String char2VerChar(CharSequence sourceStr) {

        SpannableStringBuilder sb = new SpannableStringBuilder();
        int iLen = sourceStr.length();

        for (int i = 0; i < iLen; i++) {

            if (isEmoji(String.valueOf(sourceStr.charAt(i)))
                    && !(i + 2 <= iLen && isEmoji(sourceStr.subSequence(i, i + 2)))) {
                sb.append(sourceStr.subSequence(i, i + 1)).append("\n");
            } else {
                if (i + 1 <= iLen && i + 2 <= iLen && isEmoji(sourceStr.subSequence(i, i + 2))) {
                    sb.append(sourceStr.subSequence(i, i + 2)).append("\n");
                    // Skips the second char of the pair, which has already been appended.
                    i++;
                } else {
                    sb.append(sourceStr.subSequence(i, i + 1)).append("\n");
                }
            }
        }

        String str = sb.toString();
        // Only the single newline after the last unit is removed.
        int tmp = str.lastIndexOf("\n");
        if (tmp >= 0 && tmp == (str.length() - 1)) {
            str = str.substring(0, tmp);
        }
        return str;
    }


    /**
     * The text of src after the first begin and before the next end; from the start or to the end
     * of src when a marker is not there.
     */
    public static String subString(String src, String begin, String end) {
        // For src "a[b]c" with begin "[" and end "]", from = 2 and to = 3, so the result is "b".
        // The search for end starts after begin, so an end marker before begin is ignored.
        int from = src.indexOf(begin);
        from = from < 0 ? 0 : from + begin.length();
        int to = src.indexOf(end, from);
        return src.substring(from, to < 0 ? src.length() : to);
    }

    private static final Pattern EMOJI_PATTERN = Pattern.compile("(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|" +
            "[\uD83D\uDE00-\uD83D\uDE4F]|" +
            "[\uD83D\uDE80-\uD83D\uDEFF]|" +
            "[\u2600-\u26FF]\uFE0F?|" +
            "[\u2700-\u27BF]\uFE0F?|" +
            "\u24C2\uFE0F?|" +
            "[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|" +
            "[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|" +
            "[#*0-9]\uFE0F?\u20E3|" +
            "[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|" +
            "[\u2934\u2935]\uFE0F?|" +
            "[\u3030\u303D]\uFE0F?|" +
            "[\u3297\u3299]\uFE0F?|" +
            "[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|" +
            "[\u203C\u2049]\uFE0F?|" +
            "[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|" +
            "[\u00A9\u00AE]\uFE0F?|" +
            "[\u2122\u2139]\uFE0F?|" +
            "\uD83C\uDC04\uFE0F?|" +
            "\uD83C\uDCCF\uFE0F?|" +
            "[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static boolean isEmoji(CharSequence text) {
        return EMOJI_PATTERN.matcher(text).matches();
    }
}
