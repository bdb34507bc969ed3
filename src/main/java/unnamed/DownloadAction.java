/*
 * Maps each geo mark to itself in the stream that LocationFilter.refreshItems builds. When the
 * mark still lacks some guide images, it first starts a download of the mark through
 * FileDownloader. In non-real builds it also logs the thread name and the zip URI.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.infra.serverapi.FileDownloader;

import rx.functions.Func1;

final class DownloadAction implements Func1<GeoMark, GeoMark> {
    final LocationFilter owner;

    DownloadAction(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public final GeoMark call(GeoMark geoMark) {
        if (!geoMark.hasAllGuideImages()) {
            if (BuildState.isNonRealBuild()) {
                StringBuilder sb = new StringBuilder();
                sb.append(Thread.currentThread().getName());
                sb.append(" call download:");
                sb.append(geoMark.getServerZipUri());
                LocationFilter.LOG.info(sb.toString());
            }
            FileDownloader.getInstance().download(geoMark);
        }
        return geoMark;
    }
}
