/*
 * Handles the reply to a device registration by setting SettingsManager's needs-registration flag,
 * which decides whether registerToken sends again.
 */
package com.linecorp.foodcam.android.infra.push;

import unnamed.BuildState;
import unnamed.SettingsManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RegisterCallback implements Callback<Object> {

    final PushManager owner;

    RegisterCallback(PushManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<Object> call, Response<Object> response) {
        // The response is logged together with the current thread only in non-real builds.
        if (BuildState.isNonRealBuild()) {
            BasePushManager.LOG.info(Thread.currentThread() + " : " + response.toString());
        }

        SettingsManager.getInstance().getFirebaseToken();
        // Only a success clears the flag, so a refused registration is sent again.
        SettingsManager.getInstance().setNeedToRegisterServer(!response.isSuccessful());
    }

    /**
     * A network or conversion failure leaves the flag set, so the next registerToken call tries
     * again.
     */
    @Override
    public final void onFailure(Call<Object> call, Throwable t) {
        SettingsManager.getInstance().setNeedToRegisterServer(true);
    }

}
