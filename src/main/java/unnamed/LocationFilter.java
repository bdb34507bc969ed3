/*
 * Decides which geo marks are active for the current place and time and stores them in the camera
 * model. setLocation stores the position that refreshItems tests each mark against. refreshItems
 * then records in the static inRange flag whether any mark matched, starts downloads of missing
 * guide images off the main thread, and asks the UI to redraw the marks. requestLocation fetches
 * the mark list from the server, throttled by a shared interval.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.infra.serverapi.ApiClient;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class LocationFilter {
    static final Logger LOG = LoggerFactory.GEO_MARK;
    /**
     * Static, so isInRange reports the outcome of the latest refresh from any instance.
     */
    private static boolean inRange = false;
    CameraModel cameraModel;
    CameraSession cameraSession;
    private Location currentLocation = null;
    static long lastUpdateTime = System.currentTimeMillis();
    /**
     * 1,800,000 ms / 60,000 ms per minute = 30 minutes.
     */
    static long updateIntervalMs = 1800000;

    public LocationFilter(CameraModel cameraModel, CameraSession cameraSession) {
        this.cameraModel = cameraModel;
        this.cameraSession = cameraSession;
    }

    public final void setLocation(Location location) {
        this.currentLocation = location;
    }

    public static boolean isInRange() {
        return inRange;
    }

    /**
     * True when the current location lies within the radius of at least one point, with distance
     * in metres from distanceTo. A mark with no points is never near. currentLocation must be set
     * before this is called.
     */
    private boolean isNearLocation(GeoMark geoMark) {
        for (GeoMark.GeoPoint geoPoint : geoMark.points) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(geoPoint.latitude);
            location.setLongitude(geoPoint.longitude);
            if (this.currentLocation.distanceTo(location) <= geoPoint.radius) {
                return true;
            }
        }
        return false;
    }

    public final void requestLocation(boolean intervalCheck) {
        // With intervalCheck false the request always goes out. Otherwise it goes out only once
        // now reaches lastUpdateTime + 30 minutes; a stored time of 10:00 means no call before
        // 10:30.
        if (!intervalCheck || System.currentTimeMillis() >= lastUpdateTime + updateIntervalMs) {
            ApiClient.getApiService().geoMark().enqueue(new UpdateAction(this));
        }
    }

    public final void refreshItems() {
        ArrayList<GeoMark> list = new ArrayList<>();
        ArrayList<GeoMark> geoItems = this.cameraModel.getGeoMarks();
        inRange = false;
        for (GeoMark geoMark : geoItems) {
            boolean active = false;
            if (SettingsManager.getInstance().isSaveLocationInfo()) {
                Date now = new Date();
                // A mark is active only when validFrom <= now <= validTo, with both ends
                // inclusive, and a known location is near it. With saving location info off, no
                // mark is active.
                if (geoMark.validFrom > now.getTime() || now.getTime() > geoMark.validTo) {
                    active = false;
                } else {
                    active = (this.currentLocation == null || !isNearLocation(geoMark)) ? false : true;
                }
            }
            if (active) {
                list.add(geoMark);
                inRange = true;
            }
        }
        // Downloads run on the io scheduler and report to DownloadSubscriber on the main thread.
        // The model and UI are updated straight away rather than after the downloads.
        Observable.from(list).observeOn(Schedulers.io()).map(new DownloadAction(this)).observeOn(UiSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new DownloadSubscriber(this));
        this.cameraModel.setActiveGeoMarks(list);
        this.cameraSession.getUiController().updateGeoMarks();
    }
}
