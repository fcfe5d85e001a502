package app.fgservice;

/**
 * Hex text of bytes.
 */
public class HexUtil {
    /**
     * Lower-case digits, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        // Two characters per byte. An empty array gives "" and a null array throws.
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift copies the sign bit of a negative byte, and the mask drops it. For
            // example, (byte) 0xAB >> 4 is -6, and -6 & 0xF is 10, which gives "a". The high digit
            // comes first, so {0x0F, (byte) 0xA0} gives "0fa0".
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
