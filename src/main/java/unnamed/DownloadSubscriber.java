package unnamed;

import com.linecorp.foodcam.android.camera.model.GeoMark;

import rx.Subscriber;

/** End of the geo-mark download chain, on the main thread: once the active marks' images are in, the camera screen shows them. */
final class DownloadSubscriber extends Subscriber<GeoMark> {
    final LocationFilter owner;

    DownloadSubscriber(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public final void onNext(GeoMark geoMark) {
        // Each mark's progress is only logged; the screen updates once, at the end.
        LocationFilter.LOG.info("geomark " + geoMark.geomarkId + " ready: " + geoMark.hasAllGuideImages());
    }

    @Override
    public final void onCompleted() {
        // Runs once, after every mark has arrived. An error ends the chain without any update.
        this.owner.cameraSession.getUiController().updateGeoMarks();
    }

    @Override
    public final void onError(Throwable e) {
        LocationFilter.LOG.error(e);
    }
}
