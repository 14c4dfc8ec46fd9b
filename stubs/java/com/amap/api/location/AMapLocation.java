// A small stand-in for AMap's AMapLocation, written from this app's calls: an
// android.location.Location with the address text and an error code (0 when both were found).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The device had no last known location, or the app may not read it. */
    public static final int ERROR_CODE_NO_LOCATION = 12;
    /** A location was found but the Geocoder gave no address for it. */
    public static final int ERROR_CODE_NO_ADDRESS = 8;

    private String address = "";
    private int errorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
