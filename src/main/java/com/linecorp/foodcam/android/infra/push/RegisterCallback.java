package com.linecorp.foodcam.android.infra.push;

import unnamed.BuildState;
import unnamed.SettingsManager;
import unnamed.ayq;
import unnamed.azh;

final class RegisterCallback implements ayq<Object> {

    final PushManager owner;

    RegisterCallback(PushManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(azh<Object> response) {
        if (BuildState.isNonRealBuild()) {
            BasePushManager.LOG.info(Thread.currentThread() + " : " + response.toString());
        }

        SettingsManager.getInstance().getFirebaseToken();
        SettingsManager.getInstance().setNeedToRegisterServer(false);
    }

    @Override
    public final void e(Throwable t) {
        SettingsManager.getInstance().setNeedToRegisterServer(true);
    }

}
