/*
 * Registers this device's Firebase token with the app server. init and token refreshes store the
 * token in SettingsManager and set its needs-registration flag. registerToken then sends the
 * token, push preference and serial number through ApiService.device. RegisterCallback clears or
 * keeps the flag according to the reply.
 */
package com.linecorp.foodcam.android.infra.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.linecorp.foodcam.android.infra.serverapi.ApiClient;
import com.linecorp.foodcam.android.utils.StringUtils;

import unnamed.DeviceInfo;
import unnamed.DeviceRegistrationInfo;
import unnamed.SettingsManager;

public final class PushManager extends BasePushManager {
    public final void init(){
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        LOG.debug("token:" + firebaseToken);
        SettingsManager.getInstance().setFirebaseToken(firebaseToken);
        String sno = DeviceInfo.getSerialNumber();
        LOG.debug("sno:" + sno);
        // The flag is forced on so that each init attempts a registration whenever a token exists,
        // even if an earlier one succeeded.
        SettingsManager.getInstance().setNeedToRegisterServer(true);

        registerToken();
    }

    public final void registerToken() {
        String token = SettingsManager.getInstance().getFirebaseToken();
        boolean needRegister = SettingsManager.getInstance().isNeedToRegisterServer();

        // An empty token or a cleared flag skips the request; the call is asynchronous, so this
        // method returns before the server answers.
        if (StringUtils.isEmpty(token)) {
            LOG.debug("firebaseToken is is empty");
        } else if (!needRegister) {
            LOG.debug("needRegiste is false");
        } else {
            LOG.info("register token to foodie server");
            DeviceRegistrationInfo deviceRegistrationRequestEntity = new DeviceRegistrationInfo();
            deviceRegistrationRequestEntity.deviceToken = SettingsManager.getInstance().getFirebaseToken();
            deviceRegistrationRequestEntity.usePushNotification = SettingsManager.getInstance().isPushNotificationUse();
            deviceRegistrationRequestEntity.serialNumber = DeviceInfo.getSerialNumber();
            ApiClient.getApiService().device(deviceRegistrationRequestEntity).enqueue(new RegisterCallback(this));
        }
    }

    /** Registers again after the push setting changed (the caller marks registration as needed). */
    public final void updateRegistration() {
        registerToken();
    }
}
