/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and returns Base64 output. getKey builds
 * the 16-byte key from the UTF-8 bytes of a fixed string constant, and encrypt hands back its
 * input unchanged when the input is empty or when encoding or the cipher fails.
 */
package app.nfc;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static AesCipher instance;

    public static String encrypt(final String src) {
        if (TextUtils.isEmpty("AES_KEY_16_CHARS")
                || TextUtils.isEmpty(src)) {
            return src;
        }

        try {
            byte[] key = getKey();
            byte[] container = src.getBytes("UTF-8");

            // 使用AES/ECB/PKCS5Padding
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // Padding always adds 1 to 16 bytes, so 5 input bytes become one 16-byte block: 24
            // Base64 characters plus the newline that Base64.DEFAULT appends.
            byte[] result = cipher.doFinal(container);

            String base64Value = Base64.encodeToString(result, Base64.DEFAULT);
            return base64Value;
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            Logger.log(e.toString());
        }

        return src;
    }

    public static byte[] getKey() {
        byte[] defaultKey = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        if (TextUtils.isEmpty("AES_KEY_16_CHARS")) {
            return defaultKey;
        } else {
            try {
                byte[] uuidBytes = "AES_KEY_16_CHARS".getBytes("UTF-8");
                // Copies at most 16 bytes, so a longer constant keeps only its first 16.
                System.arraycopy(uuidBytes, 0, defaultKey, 0,
                        uuidBytes.length > 16 ? 16 : uuidBytes.length);
            } catch (UnsupportedEncodingException e) {
                Logger.log(e.toString());
            }
        }
        return defaultKey;
    }
}
