package com.linecorp.foodcam.android.infra.serverapi;

import java.io.IOException;

import unnamed.atr;
import unnamed.auc;
import unnamed.aty;

final class UserAgentInterceptor implements atr {
    private static final UserAgentInterceptor instance = new UserAgentInterceptor();

    @Override
    public final auc a(atr.a chain) throws IOException {
        aty request = chain.adZ();

        request = request.aet()
                .at("User-Agent", UserAgent.getUserAgent()).aev();

        return chain.d(request);
    }

    private UserAgentInterceptor() {
    }

    public static atr getInstance() {
        return instance;
    }
}
