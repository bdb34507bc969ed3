package unnamed;

import android.location.Location;
import android.location.LocationListener;

/** Keeps the one fix LocationProvider asked LocationManager for, as its fallback location. */
final class SingleUpdateListener implements LocationListener {
    final LocationProvider owner;

    SingleUpdateListener(LocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Every fix replaces lastLocation, with no check of its accuracy or age.
        this.owner.lastLocation = location;
    }
}
