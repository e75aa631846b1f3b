// Stand-in for the com.ab framework (not served by any registry): DES encoding of the legacy request protocol.
package com.ab.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the key as IV; the cipher text is Base64 URL-safe without padding, so it
 * goes into a URL query as it is. Plain Java, so the store stand-in decrypts with this class too.
 */
public class DES {

    /** The shared key (8 bytes are used), a setting both ends read. */
    public static String KEY = "Ab#Des08";

    private static DES instance;

    public static synchronized DES getInstance() {
        if (instance == null) {
            instance = new DES();
        }
        return instance;
    }

    public String encryptDES(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    public String decryptDES(String encrypted) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(encrypted.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES decryption failed", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        return cipher;
    }
}
