package com.linecorp.foodcam.android.infra.serverapi;

import com.linecorp.foodcam.android.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import unnamed.BuildSettings;
import unnamed.BuildState;
import unnamed.asq;
import unnamed.atu;
import unnamed.axg;
import unnamed.azi;
import unnamed.azm;

public final class ApiClient {
    private azi retrofit;
    private ApiService apiService;

    private ApiClient() {
        azi.a retrofitBuilder = new azi.a();

        // internal cache
        final asq cache = new asq(DeviceUtils.getExternalCacheDir(), 1024 * 1024 * 1L);
        atu.a httpClientBuilder = new atu.a()
                .a(cache)
                .a(ClientConfig.connectionSpec)
                .a(15000L, TimeUnit.MILLISECONDS)
                .b(15000L, TimeUnit.MILLISECONDS)
                .c(30000L, TimeUnit.MILLISECONDS)
                .a(UserAgentInterceptor.getInstance());

        if(BuildState.isNonRealBuild()) {
            axg loggingInterceptor = new axg().a(axg.a.BODY);
            httpClientBuilder.a(loggingInterceptor);
        }

        retrofit = retrofitBuilder
                .a(httpClientBuilder.aem())
                .hR(BuildSettings.serverType.getApiUrl())
                .a(azm.agU())
                .agQ();

        apiService = retrofit.O(ApiService.class);
    }

    public static ApiService getApiService() {
        return InstanceHolder.instance.apiService;
    }

    private static final class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }
}
