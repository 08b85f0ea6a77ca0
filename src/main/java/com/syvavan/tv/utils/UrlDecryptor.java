package com.syvavan.tv.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts a play URL: Base64 of its RSA (PKCS#1 padding) ciphertext, with the Base64 PKCS#8
 * private key that came with the token.
 */
public class UrlDecryptor {

    public static String decrypt(String playUrl, String priKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(priKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(playUrl, Base64.DEFAULT)), "UTF-8");
    }
}
