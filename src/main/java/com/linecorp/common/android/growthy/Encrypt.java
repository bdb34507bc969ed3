package com.linecorp.common.android.growthy;

import android.util.Base64;

import com.linecorp.common.android.growthy.util.AES256;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts what the SDK sends: AES-256 keyed by the app id (see AES256), Base64 without line
 * breaks, so the collector reads it back with the app id of the X-Growthy-App-ID header.
 */
class Encrypt {

    private Encrypt() {
    }

    /** @return the Base64 text, or "" when encryption fails */
    static String getEncrypt(String key, String plain) {
        // plain is encoded as UTF-8; a null plain throws NullPointerException before encryption
        // starts.
        byte[] data = new AES256(key).encrypt(plain.getBytes(StandardCharsets.UTF_8));
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
