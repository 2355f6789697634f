package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the id that an invite link carries (a team's or a tournament's: ".../invite-tournament/<id>/<time>"),
 * so the link does not show the bare id. AES/CBC with PKCS5 padding; the key and the IV come from the setting
 * "norvirex.invite.key" (a system property, read by the web side that opens the link too), else from the
 * app's package name. The result is URL-safe Base64 without padding or line breaks.
 */
public class AESUtils {

    public static String encrypt(String plainText) throws GeneralSecurityException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** The id that an invite link carries, as encrypt made it (the app opening a link it shared). */
    public static String decrypt(String encrypted) throws GeneralSecurityException {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] secret = MessageDigest.getInstance("SHA-256")
                .digest(System.getProperty("norvirex.invite.key", "com.norvirex.norvirex").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, 0, 16, "AES"), new IvParameterSpec(secret, 16, 16));
        return cipher;
    }
}
