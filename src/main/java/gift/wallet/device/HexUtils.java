/*
 * Converts between byte arrays and uppercase two-digit hex text.
 */
package gift.wallet.device;

public class HexUtils {
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        if (buf.length == 0) {
            return "";
        }
        // The capacity is only an initial size; the buffer grows to two chars per byte.
        StringBuffer result = new StringBuffer(buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes 255 and prints FF;
            // 10 gives "a", which is padded to "0A".
            String intString = Integer.toHexString(buf[i] & 255);
            if (intString.length() < 2) {
                result.append(0);
            }
            result.append(intString.toUpperCase());
        }
        return result.toString();
    }

    /**
     * A null argument throws here; odd length or any char outside 0-9 and A-F after uppercasing
     * returns null.
     */
    public static byte[] fromHex(String hexString) {
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retval = new byte[(hexString.length() / 2)];
        int i = 0;
        while (i < hexString.length()) {
            int ch1 = hexString.charAt(i);
            int ch2 = hexString.charAt(i + 1);
            // 48..57 are '0'..'9' and 65..70 are 'A'..'F', giving digit values 0..15.
            if (ch1 < 48 || ch1 > 57) {
                if (ch1 < 65 || ch1 > 70) {
                    return null;
                }
                ch1 = (ch1 - 65) + 10;
            } else {
                ch1 -= 48;
            }
            ch1 *= 16;
            if (ch2 < 48 || ch2 > 57) {
                if (ch2 < 65 || ch2 > 70) {
                    return null;
                }
                ch2 = (ch2 - 65) + 10;
            } else {
                ch2 -= 48;
            }
            // High nibble times 16 plus low nibble: "FF" gives 255, stored as byte -1; "0A" gives
            // 10.
            retval[i / 2] = (byte) (ch1 + ch2);
            i += 2;
        }
        return retval;
    }
}
