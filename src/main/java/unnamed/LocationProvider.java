/*
 * Supplies the device location by combining a Google Play services fused-location client with the
 * platform LocationManager. connect starts the client and asks the platform for one fine,
 * low-power fix. The three connection callbacks track the client's state. getLocation returns the
 * fused last location while the client is connected and otherwise falls back to lastLocation.
 * disconnect undoes connect under the same availability check.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.linecorp.foodcam.android.utils.LocationUtils;

public final class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static final Logger LOG = LoggerFactory.CAMERA;
    private final GoogleApiClient apiClient;
    private final Context context;
    /**
     * Fallback for getLocation, filled from the providers' last known fixes when connect throws.
     */
    Location lastLocation;
    LocationListener locationListener = new SingleUpdateListener(this);
    private LocationManager locationManager;

    /**
     * Set by the connection callbacks; getLocation asks apiClient.isConnected() itself instead of
     * reading this flag.
     */
    private boolean connected;

    public LocationProvider(Context context) {
        this.context = context;
        this.apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public final void onConnected(Bundle connectionHint) {
        this.connected = true;
        LOG.warn("connected");
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public final void onConnectionSuspended(int cause) {
        this.connected = false;
        LOG.warn("suspended");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.connected = false;
        LOG.warn("failed");
    }

    /**
     * Prefers the fused last location (asked only of a connected client), then the cached
     * lastLocation. It returns null when neither is known.
     */
    public final Location getLocation() {
        Location location = this.apiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(this.apiClient) : null;
        if (location == null) {
            if (this.lastLocation != null) {
                location = this.lastLocation;
            } else {
                LOG.error("locationController can not find location");
                location = null;
            }
        }
        return location;
    }

    /**
     * Does nothing when LocationUtils reports location as unavailable. The single update is
     * delivered through the calling thread's looper. Any exception here, such as a
     * SecurityException from a missing permission, is caught and the last known fixes are used
     * instead.
     */
    public final void connect() {
        try {
            if (LocationUtils.isLocationAvailable()) {
                this.apiClient.connect();
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                this.locationManager.requestSingleUpdate(criteria, this.locationListener, Looper.myLooper());
            }
        } catch (Exception e) {
            LOG.error(e);
            // When both providers are enabled, the network fix is read last and replaces the GPS
            // one.
            if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.lastLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                this.lastLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    /**
     * Removing the listener also cancels a single update that connect requested but that has not
     * yet arrived.
     */
    public final void disconnect() {
        if (LocationUtils.isLocationAvailable()) {
            this.apiClient.disconnect();
            this.locationManager.removeUpdates(this.locationListener);
        }
    }
}
