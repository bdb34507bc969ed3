/*
 * Provides one OkHttp dispatcher, backed by the network executor, that the API client's calls
 * share.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.BackgroundExecutor;
import okhttp3.Dispatcher;

public final class ClientConfig {
    public static final Dispatcher dispatcher = new Dispatcher(BackgroundExecutor.NETWORK);
}
