package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the zoom once the animation finishes, waiting briefly for the full image.
 */
final class ZoomAnimationListener extends AnimatorListenerAdapter {
    final ZoomAnimationTask task;
    private int polls;

    ZoomAnimationListener(ZoomAnimationTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (BuildState.isNonRealBuild()) {
            PhotoEndFragment.LOG.info("call onAnimationStart");
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        task.fragment.zoomAnimationImageView.clearAnimation();

        try {

            // Wait up to one second for the full image: its load callback runs on this main
            // thread, so check again every 100 ms instead of sleeping here.
            if (!PhotoEndFragment.sImageLoaded && polls++ < 10) {
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationEnd(animator);
                    }
                }, 100);
                return;
            }
            {
                // Once the flag is set, the center photo replaces the zoom view.
                if (PhotoEndFragment.sImageLoaded) {
                    PhotoEndFragment.LOG.debug("zoomAnimation : animation end");
                    PhotoEndFragment.LOG.debug("run endZoomAnimation");
                    task.fragment.photoModel.zoomAnimation = false;
                    task.fragment.zoomAnimationImageView.setVisibility(View.GONE);
                    task.fragment.centerPhotoLayout.setVisibility(View.VISIBLE);
                    MainThreadRunner.postDelayed(new ZoomAnimationEndTask(task.fragment), 250);
                    return;
                }
            }

            // After ten checks 100 ms apart the zoom view is removed anyway, so a slow load never
            // leaves it on screen.
            PhotoEndFragment.LOG.debug("zoomAnimation : animation end, but image is not loaded");
            PhotoEndFragment.LOG.debug("run endZoomAnimation");

            task.fragment.photoModel.zoomAnimation = false;
            task.fragment.zoomAnimationImageView.setVisibility(View.GONE);
            task.fragment.centerPhotoLayout.setVisibility(View.VISIBLE);
            MainThreadRunner.postDelayed(new ZoomAnimationEndTask(task.fragment), 250);

        } catch (Exception e) {
            PhotoEndFragment.LOG.error(e);
        }
    }
}
