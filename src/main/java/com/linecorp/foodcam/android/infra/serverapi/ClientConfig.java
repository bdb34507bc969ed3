package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.BackgroundExecutor;
import unnamed.ath;

public final class ClientConfig {
    public static final ath connectionSpec = new ath(BackgroundExecutor.NETWORK);
}
