/*
 * Click handler that opens the privacy notice and logs an analytics event. It has no state, so a
 * single shared instance serves every view.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.NoticeManager;

final class PrivacyClickListener implements View.OnClickListener
{
    private final static PrivacyClickListener instance = new PrivacyClickListener();
    public static View.OnClickListener getInstance()
    {
        return instance;
    }

    private PrivacyClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        NoticeManager.showPrivacy();
        Analytics.sendEvent("Camera", "intro", "privacy");
    }
}
