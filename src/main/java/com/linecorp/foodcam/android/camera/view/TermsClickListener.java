/*
 * Stateless shared click handler that opens the terms notice and logs an intro terms event; the
 * private constructor makes getInstance the only way to obtain it.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.NoticeManager;

final class TermsClickListener implements View.OnClickListener {
    private static final TermsClickListener instance = new TermsClickListener();

    @Override
    public final void onClick(View view) {
        NoticeManager.showTerms();

        Analytics.sendEvent("Camera", "intro", "terms");
    }

    private TermsClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }
}
