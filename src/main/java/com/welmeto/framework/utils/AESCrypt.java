/*
 * Builds one key and one IV from fixed strings at construction, then creates a fresh Cipher for
 * each call, so no cipher state carries over between calls. encrypt and decrypt are inverses:
 * encrypt's Base64 output decrypts back to the same text.
 */
package com.welmeto.framework.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding，128 位密钥，密文为 Base64 文本）。
 * 只用 javax.crypto 与 java.util.Base64，不依赖 Android，服务端替身在普通 JVM 上用同一个类解密。
 */
public class AESCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** 与服务端约定的密钥和初始向量（各 16 字节） */
    private static final String KEY = "wmXsq#Aes!2016k8";
    private static final String IV = "wmXsq#Iv@2016v16";

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AESCrypt() {
        keySpec = new SecretKeySpec(KEY.getBytes(UTF_8), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(UTF_8));
    }

    /**
     * 明文按 UTF-8 加密，返回单行 Base64 文本。
     */
    public String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text become 16 bytes, or 24
        // Base64 characters, and 16 bytes become 32.
        return java.util.Base64.getEncoder().encodeToString(encrypted);
    }

    /**
     * Base64 密文（可含换行）解密为 UTF-8 明文。
     */
    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // The MIME decoder skips line breaks; a wrong key or damaged text fails in doFinal with an
        // exception.
        byte[] decoded = java.util.Base64.getMimeDecoder().decode(cipherText);
        return new String(cipher.doFinal(decoded), UTF_8);
    }
}
