package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.AppExecutors;
import unnamed.ath;

public final class ClientConfig {
    public static final ath connectionSpec = new ath(AppExecutors.NETWORK);
}
