/*
 * Stand-in for the AMap location SDK (not served by any registry here). It hands on to
 * android.location: LocationManager gives the position (GPS and network, high accuracy mode) and
 * Geocoder the province and city, which are reported to the listener on the main looper.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = this::report;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Throws SecurityException while the location permission is not granted. */
    public void startLocation() {
        locationManager.removeUpdates(updates);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    result.setError(1, "no address", "no address for " + location.getLatitude() + "," + location.getLongitude());
                } else {
                    result.setAddress(addresses.get(0).getAdminArea(), addresses.get(0).getLocality());
                }
            } catch (IOException e) {
                result.setError(1, "geocoder failed", String.valueOf(e.getMessage()));
            }
        }
        if (option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
