package com.linecorp.common.android.growthy.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC with PKCS#5 padding. The output is a fresh random 16-byte IV followed by the
 * cipher text; the key is the SHA-256 of a key phrase.
 */
public class AES256 {

    /** Key phrase of the SDK's own files (the shared key chain). */
    private static final String KEY_CHAIN_PHRASE = "com.linecorp.trident.keychain";
    /**
     * The IV length equals the AES block size. Output is 16 bytes of IV plus the padded body: 10
     * plain bytes give 16 + 16 = 32 bytes.
     */
    private static final int IV_LENGTH = 16;

    /**
     * One instance built with the key chain phrase and shared by all callers of getInstance.
     */
    private static final AES256 sInstance = new AES256(KEY_CHAIN_PHRASE);
    private static final SecureRandom sRandom = new SecureRandom();

    private final SecretKeySpec mKey;

    public static AES256 getInstance() {
        return sInstance;
    }

    public AES256(String keyPhrase) {
        try {
            // SHA-256 yields 32 bytes, the AES-256 key length, whatever the phrase's length.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return IV and cipher text, or null on failure */
    public byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            sRandom.nextBytes(iv);
            // A new Cipher per call, because a Cipher object holds state and must not be shared
            // across threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            // Copies the IV and leaves room for the body, which the next line fills in.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e("AES256", "encrypt failed.", e);
            return null;
        }
    }

    /** @return the plain bytes, or null when the data is not ours or is damaged */
    public byte[] decrypt(byte[] data) {
        // Data of 16 bytes or less holds at most an IV and no body; a full block of 16 plain bytes
        // encrypts to 48 bytes.
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, IV_LENGTH));
            // A wrong key or damaged data usually fails at the padding check and returns null.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e("AES256", "decrypt failed.", e);
            return null;
        }
    }
}
