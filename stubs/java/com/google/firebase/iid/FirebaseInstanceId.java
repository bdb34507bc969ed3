// Stand-in for Firebase's FirebaseInstanceId (Google-only): a token made once per install and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.linecorp.foodcam.android.FoodApplication;

import java.util.UUID;

/**
 * The install's messaging token. When a token is first made, the app's token service
 * ({@link FirebaseInstanceIdService#ACTION}) is started, as the real one tells it of a refresh.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This stub never returns null: it makes and stores a token on the spot. Firebase's getToken
     * returns null until its token is ready.
     */
    public synchronized String getToken() {
        Context context = FoodApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
            Intent intent = new Intent(FirebaseInstanceIdService.ACTION).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                context.startService(new Intent(intent).setComponent(
                        new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)));
            }
        }
        return token;
    }
}
