/*
 * Builds the single Retrofit ApiService used for server calls, lazily on the first getApiService,
 * through a holder class whose static initializer the JVM runs once. The OkHttp client behind it
 * caches responses in the external cache directory and runs calls on the shared ClientConfig
 * dispatcher. It adds a User-Agent header to each request and, in non-real builds, logs full
 * bodies. The base URL comes from the build's server type.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import com.linecorp.foodcam.android.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import unnamed.BuildSettings;
import unnamed.BuildState;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private Retrofit retrofit;
    private ApiService apiService;

    private ApiClient() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // internal cache
        final Cache cache = new Cache(DeviceUtils.getExternalCacheDir(), 1024 * 1024 * 1L);
        // Connect and read time out after 15 s and write after 30 s; the cache above holds at most
        // 1 MiB (1024 × 1024 bytes).
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .dispatcher(ClientConfig.dispatcher)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(UserAgentInterceptor.getInstance());

        if(BuildState.isNonRealBuild()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }

        retrofit = retrofitBuilder
                .client(httpClientBuilder.build())
                .baseUrl(BuildSettings.serverType.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        return InstanceHolder.instance.apiService;
    }

    private static final class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }
}
