/*
 * String helpers: one replaces non-printable ASCII with '?', the other parses an int with a
 * fallback.
 */
package gift.wallet.device;

public class StringUtils {

    /**
     * Replaces characters outside printable ascii with '?'
     */
    public static String sanitizeAscii(String str) {
        int index = 0;
        int length = str.length();

        // Fast path: while every code point is printable ASCII (32..126) the loop only advances,
        // and the original string is returned untouched.
        while (index < length) {
            int c = str.codePointAt(index);
            if (c >= 32 && c < 127) {
                index += Character.charCount(c);
            } else {
                int index1 = index;
                okio.Buffer stringBuffer = new okio.Buffer();
                // At the first other code point the clean prefix is copied and the rest is
                // rewritten. A surrogate pair counts as one code point, so "a\tb" becomes "a?b"
                // and an emoji becomes a single '?'.
                stringBuffer.writeUtf8(str, 0, index1);

                while (index < length) {
                    c = str.codePointAt(index);
                    stringBuffer.writeUtf8CodePoint((int) (c >= 32 && c < 127 ? c : 63));
                    index += Character.charCount(c);
                }

                return stringBuffer.readUtf8();
            }
        }

        return str;
    }

    public static int parseIntOrDefault(final String val, final int defaultVal) {
        int value = defaultVal;
        if (val != null) {
            try {
                // Null or unparsable text keeps the default: "12" gives 12, and "1.5" gives
                // defaultVal.
                value = Integer.parseInt(val);
            } catch (NumberFormatException ignored) {
            }
        }
        return value;
    }
}
