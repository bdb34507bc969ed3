/*
 * Reacts to Firebase token refreshes by saving the new token, flagging it for server registration
 * and asking the shared PushManager to register it.
 */
package com.linecorp.foodcam.android.infra.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.SettingsManager;

public class FoodieFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final Logger LOG = LoggerFactory.FOODIE;

    @Override
    public final void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        LOG.debug("Refreshed token: " + refreshedToken);

        PushManager pushManager = BasePushManager.manager;
        // Token and flag are stored first because registerToken reads both from SettingsManager
        // and skips the request when the token is empty or the flag is false.
        SettingsManager.getInstance().setFirebaseToken(refreshedToken);
        SettingsManager.getInstance().setNeedToRegisterServer(true);
        pushManager.registerToken();
    }
}
