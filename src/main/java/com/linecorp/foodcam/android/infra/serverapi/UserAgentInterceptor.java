/*
 * Acts as an OkHttp interceptor, used as one shared instance, that sets the User-Agent header on
 * each request before passing it on.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class UserAgentInterceptor implements Interceptor {
    private static final UserAgentInterceptor instance = new UserAgentInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // header() replaces any User-Agent already on the request instead of adding a second one.
        request = request.newBuilder()
                .header("User-Agent", UserAgent.getUserAgent()).build();

        return chain.proceed(request);
    }

    private UserAgentInterceptor() {
    }

    public static Interceptor getInstance() {
        return instance;
    }
}
