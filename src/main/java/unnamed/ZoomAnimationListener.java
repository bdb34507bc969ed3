package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the zoom once the animation finishes, waiting briefly for the full image.
 */
final class ZoomAnimationListener extends AnimatorListenerAdapter {
    final ZoomAnimationTask task;

    ZoomAnimationListener(ZoomAnimationTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (BuildState.isNonRealBuild()) {
            AppFlags.LOG.info("call onAnimationStart");
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        task.fragment.zoomAnimationImageView.clearAnimation();

        try {

            // wait up to one second for the full image to be loaded
            for (int i = 0; i < 10; i++) {
                // The flag is volatile, so a write from another thread is seen on the next poll.
                // Once it is set, the center photo replaces the zoom view.
                if (AppFlags.sImageLoaded) {
                    AppFlags.LOG.debug("zoomAnimation : animation end");
                    AppFlags.LOG.debug("run endZoomAnimation");
                    task.fragment.photoModel.zoomAnimation = false;
                    task.fragment.zoomAnimationImageView.setVisibility(View.GONE);
                    task.fragment.centerPhotoLayout.setVisibility(View.VISIBLE);
                    BackgroundRunner.postDelayed(new ZoomAnimationEndTask(task.fragment), 250);
                    return;
                } else {
                    Thread.sleep(100);
                }
            }

            // After ten polls of 100 ms the zoom view is removed anyway, so a slow load never
            // leaves it on screen.
            AppFlags.LOG.debug("zoomAnimation : animation end, but image is not loaded");
            AppFlags.LOG.debug("run endZoomAnimation");

            task.fragment.photoModel.zoomAnimation = false;
            task.fragment.zoomAnimationImageView.setVisibility(View.GONE);
            task.fragment.centerPhotoLayout.setVisibility(View.VISIBLE);
            BackgroundRunner.postDelayed(new ZoomAnimationEndTask(task.fragment), 250);

        } catch (Exception e) {
            AppFlags.LOG.error(e);
        }
    }
}
