// A small stand-in for AMap's AMapLocationClient, written from this app's calls. The device is the
// host: startLocation() takes the last known location (GPS, then network, then passive), looks its
// address up with android.location.Geocoder on a background thread, and calls the listener from
// that thread. With no location or no address the address is "" and the error code is not 0.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        Location last = lastKnownLocation();
        AMapLocationListener target = listener;
        new Thread(() -> {
            AMapLocation result;
            if (last == null) {
                result = new AMapLocation(LocationManager.PASSIVE_PROVIDER);
                result.setErrorCode(AMapLocation.ERROR_CODE_NO_LOCATION);
            } else {
                result = new AMapLocation(last);
                String address = addressOf(last);
                result.setAddress(address);
                result.setErrorCode(address.isEmpty()
                        ? AMapLocation.ERROR_CODE_NO_ADDRESS : AMapLocation.LOCATION_SUCCESS);
            }
            if (started && target != null) {
                target.onLocationChanged(result);
            }
        }, "AMapLocationClient").start();
    }

    /** Listeners are not called for lookups still running. */
    public void stopLocation() {
        started = false;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    text.append(address.getAddressLine(i));
                }
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
