/*
 * Runnable that, if the model is still loading when it runs, starts the progress animation and
 * shows the loading layout and spinner.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.linecorp.haiio.android.R;

final class TakeProgressAnimStarter implements Runnable {
    final PreviewOverlayView host;
    TakeProgressAnimStarter(final PreviewOverlayView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The flag is read when run() executes, so clearing cameraModel.loading before then keeps the
        // spinner hidden.
        if (this.host.cameraModel.loading) {
            // The animation is loaded from resources on each run and started before both views are
            // made visible.
            final Animation anim = AnimationUtils.loadAnimation(this.host.activity, R.anim.take_progress_anim);
            this.host.loadingProgress.startAnimation(anim);
            this.host.loadingLayout.setVisibility(View.VISIBLE);
            this.host.loadingProgress.setVisibility(View.VISIBLE);
        }
    }
}
