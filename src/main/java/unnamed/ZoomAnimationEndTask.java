package unnamed;

/** After the zoom-in: drops the thumbnail bitmap the zoom view held. */
final class ZoomAnimationEndTask implements Runnable {
    private final PhotoEndFragment fragment;

    ZoomAnimationEndTask(PhotoEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Null drops the view's drawable, so this view no longer holds the thumbnail bitmap.
        fragment.zoomAnimationImageView.setImageDrawable(null);
    }
}
