/*
 * Symmetric encryption for the link: keyOf hashes the key text into an AES key, encrypt returns
 * raw cipher bytes, and decrypt takes hex text. Both sides must build the same key text; otherwise
 * decrypt yields an empty string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The mPOS link's cipher. The working key text (fixed prefix, KSN and the last five characters of
 * the device key) is hashed with SHA-256 into an AES key; requests leave as AES/ECB/PKCS5 bytes
 * written in hex, and answers come back the same way.
 */
public final class CipherUtil {

    public static SecretKeySpec keyOf(String keyText) throws Exception {
        // SHA-256 always gives 32 bytes, so key text of any length becomes a 256-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static byte[] encrypt(String keyText, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(keyText));
        return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * cipherText is hex, two digits a byte. Gives "" when it cannot be decrypted with this key.
     */
    public static String decrypt(String keyText, String cipherText) {
        try {
            String hex = cipherText.trim();
            // Two hex digits make one byte, and an odd trailing digit is ignored: "0a1" gives one
            // byte.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                // A non-hex character throws and ends in the empty result.
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(keyText));
            // Bad padding from a wrong key also lands in the catch.
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
