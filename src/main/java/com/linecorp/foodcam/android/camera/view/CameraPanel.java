/*
 * Controls a terms-of-use overlay. The constructor reads the stored agreement flag and either
 * hides the root view or wires up the terms, privacy and OK controls plus a blocking view. The OK
 * button and the blocking view both lead to hideAgreement, which stores the agreement, slides the
 * layout down and notifies the session's UI controller. setController must run before any
 * dismissal because hideAgreement calls through controller; it also registers the mode listener.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.haiio.android.R;

import unnamed.AgreementManager;
import unnamed.Analytics;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.DeviceInfo;
import unnamed.VisibilityAnimator;

// terms-of-use agreement overlay, shown until the user agrees
public final class CameraPanel {
    final View rootView;

    /**
     * Lets hideAgreement run its steps once, even if both OK and the blocking view are tapped.
     */
    boolean dismissed = false;

    private View termsOfUseView;
    private View privacyPolicyView;
    private View agreementLayout;

    View okButton;

    private final CameraModel cameraModel;

    private final Activity activity;
    private CameraSession controller;

    private CameraButtonListener modeListener = new ModeChangeAdapter(this);

    public CameraPanel(Activity activity, View layout, CameraModel model) {
        this.activity = activity;
        this.cameraModel = model;

        rootView = layout;

        AgreementManager agreementManager = AgreementManager.getInstance();
        if (agreementManager.isAgreed()) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            rootView.setOnTouchListener(new TouchBlockListener(this));

            agreementLayout = rootView.findViewById(R.id.take_agreement_ui_layout);
            // Height left below a 4:3 preview spanning the screen width: on a 1080x1920 screen,
            // 1920 - 1440 = 480px, and the layout is stretched to that only when it exceeds its
            // minimum height.
            int previewHeight = 4 * DeviceInfo.getScreenWidth() / 3;
            int availableHeight = DeviceInfo.getScreenHeight() - previewHeight;
            if (availableHeight > agreementLayout.getMinimumHeight()) {
                agreementLayout.getLayoutParams().height = availableHeight;
            }

            termsOfUseView = rootView.findViewById(R.id.take_agreement_terms_of_use);
            termsOfUseView.setOnTouchListener(com.linecorp.foodcam.android.utils.TouchListeners.PRESS_EFFECT);
            termsOfUseView.setOnClickListener(TermsClickListener.getInstance());
            privacyPolicyView = rootView.findViewById(R.id.take_agreement_privacy_policy);
            privacyPolicyView.setOnTouchListener(com.linecorp.foodcam.android.utils.TouchListeners.PRESS_EFFECT);
            privacyPolicyView.setOnClickListener(PrivacyClickListener.getInstance());

            okButton = rootView.findViewById(R.id.take_agreement_ok_btn);
            okButton.setOnTouchListener(com.linecorp.foodcam.android.utils.TouchListeners.PRESS_EFFECT);
            okButton.setOnClickListener(PreviewClickListener.create(this));

            View blockingView = rootView.findViewById(R.id.take_agreement_blocking_view);
            blockingView.setOnClickListener(BlockingViewClickListener.create(this));
        }
    }

    /**
     * Restores the OK image to full opacity, then dismisses and logs the agree event.
     */
    static void onOkClicked(CameraPanel panel) {
        panel.okButton.findViewById(R.id.take_agreement_ok_img).setAlpha(1.0F);
        panel.hideAgreement();
        Analytics.logEvent("Camera", "intro", "agree");
    }

    /**
     * Same dismissal as OK, but logged as a screen tap.
     */
    static void onBlockingViewClicked(CameraPanel panel) {
        panel.hideAgreement();
        Analytics.logEvent("Camera", "intro", "screen");
    }

    public final void setController(CameraSession controller) {
        this.controller = controller;
        controller.getUiController().addListener(modeListener);
    }

    final void hideAgreement() {
        if (!dismissed) {
            dismissed = true;

            AgreementManager agreementManager = AgreementManager.getInstance();
            // The flag is stored before the notification below, so listeners reacting to it
            // already see the agreement as given.
            agreementManager.setAgreed(true);

            VisibilityAnimator.setVisibility(agreementLayout, View.GONE, true, VisibilityAnimator.Direction.TO_DOWN, new AnimationEndListener(this));
            // Tells the UI controller the overlay is gone; CameraTakeFragment's onAgreementHidden
            // listener uses this to register the volume shutter and request permissions.
            controller.getUiController().notifyAgreementHidden();
        }
    }
}
