/*
 * Holds one cached Location and serves latitude and longitude from it. The first read fills the
 * cache from the last known GPS fix, then the network one. requestLocation() replaces it later, on
 * the main thread, when a new fix arrives; nothing ever clears it.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position from LocationManager: the last known fix of the GPS or network provider,
 * or the fix that requestLocation() asks for. Without location permission no fix is read, and
 * the latitude and longitude read 0.
 */
public class LocationHelper {

    private final LocationManager locationManager;
    private Location location;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True once a fix is known. */
    public boolean isLocationEnabled() {
        // Calling this also fills the cache, so a later getLatitude() reads the same fix.
        return currentLocation() != null;
    }

    public double getLatitude() {
        Location current = currentLocation();
        // A result of 0 alone cannot show whether a fix exists; isLocationEnabled() tells the two
        // apart.
        return current == null ? 0 : current.getLatitude();
    }

    public double getLongitude() {
        Location current = currentLocation();
        return current == null ? 0 : current.getLongitude();
    }

    /** Asks the GPS provider, or the network provider when GPS is off, for one new fix and keeps it. */
    public void requestLocation() {
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // The network provider is picked whenever GPS is off, so this return happens only when
        // both providers are off.
        if (!locationManager.isProviderEnabled(provider)) {
            return;
        }
        try {
            // The call returns at once and the fix lands in location later through the callback,
            // so a read right after this still sees the older value.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location newLocation) {
                    location = newLocation;
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission yet
        }
    }

    private Location currentLocation() {
        if (location == null) {
            try {
                // These lookups run only while the cache is null, so an old last known fix is kept
                // until requestLocation() delivers a new one.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                // no location permission yet
            }
        }
        return location;
    }
}
