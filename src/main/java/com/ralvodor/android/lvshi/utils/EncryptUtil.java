/*
 * Encrypts and decrypts strings with AES in CBC mode under one process-wide key. The key is built
 * on the first getInstance call by hashing the package name and the device's ANDROID_ID with
 * SHA-256. encrypt puts a fresh random 16-byte IV in front of the ciphertext and Base64-encodes
 * the whole. decrypt splits that layout apart again and hands back any input that doesn't fit it.
 */
package com.ralvodor.android.lvshi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密存入 SharedPreferences 的值：AES/CBC，密钥由本机 ANDROID_ID 与包名导出，
 * 密文为 Base64(IV + 密文)
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static EncryptUtil instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private EncryptUtil(Context context) {
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is replaced by an empty part, so the concatenation never contains the
        // text "null".
        String seed = context.getPackageName() + "#" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF_8));
            // SHA-256 gives 32 bytes; copyOf keeps the first 16, which makes this a 128-bit AES
            // key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Only the application
     * context is stored, and later calls ignore their context argument.
     */
    public static synchronized EncryptUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 加密；null 与 "" 原样返回
     */
    public String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            // A new IV on every call means the same plaintext encrypts to different output each
            // time.
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            // The layout is the 16 IV bytes followed by the ciphertext, and decrypt reads it back
            // in that order.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密；不是本类加密的文本（如调用方给的默认值 "" 或 "0"）原样返回
     */
    public String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // CBC with PKCS5 padding always leaves one or more whole 16-byte blocks after the IV.
            // Anything shorter or misaligned can't be this class's output and is returned as
            // given. Text that isn't Base64 at all throws in decode and reaches the catch instead.
            if (data.length <= IV_LENGTH || (data.length - IV_LENGTH) % 16 != 0) {
                return text;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
