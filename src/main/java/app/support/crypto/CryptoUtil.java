package app.support.crypto;

import android.text.TextUtils;

import app.support.ThLog;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES keys and decryption of the hex text the licence store writes.
 */
public class CryptoUtil {
    public static final ThLog logger = ThLog.forClass(CryptoUtil.class);
    public static final String defaultKey = "ThLicKey";

    public static Key getKey(String keyText) {
        try {
            // DESKeySpec reads the first 8 bytes and throws if there are fewer. The catch below
            // then returns null.
            DESKeySpec spec = new DESKeySpec(keyText.getBytes(StandardCharsets.UTF_8));
            return SecretKeyFactory.getInstance("DES").generateSecret(spec);
        } catch (Exception e) {
            logger.error(null, e);
            return null;
        }
    }

    /**
     * Decrypts hex text with the key; null when it can't be read.
     */
    public static String transform(String keyText, String hexValue) {
        // Null or empty input is returned as it is, without decrypting.
        if (TextUtils.isEmpty(hexValue)) {
            return hexValue;
        }
        Key key = getKey(keyText);
        // Odd-length text can't be whole hex bytes, so "abc" returns null.
        if (key == null || hexValue.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[hexValue.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each pair of hex digits makes one byte. "7f" gives 127, and "ff" gives -1 after
                // the cast.
                bytes[i] = (byte) Integer.parseInt(hexValue.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key, bad padding or a non-hex digit throws, and the catch returns null.
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
