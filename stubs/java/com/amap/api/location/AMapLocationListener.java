// A small stand-in for AMap's AMapLocationListener, written from this app's calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
