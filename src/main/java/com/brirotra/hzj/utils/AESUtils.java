package com.brirotra.hzj.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the captcha code the server sends (CoreVerifyCodeModel.code).
 * The server encrypts the UTF-8 code with AES/ECB/PKCS5Padding under the 16-byte key KEY (its
 * UTF-8 bytes, AES-128) and sends the cipher text as standard Base64.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY = "CoreCaptchaKey16";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, UTF_8);
    }

    private AESUtils() {
    }
}
