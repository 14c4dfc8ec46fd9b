package com.torroria.eagle.utils

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.torroria.appcore.utils.system.AppUtils

/**
 * Location for the app; each refresh asks a client on the current application context for the
 * current location and address.
 */
class LocationUtil private constructor() {

    fun refreshLocation(listener: AMapLocationListener) {
        val client = AMapLocationClient(AppUtils.getContext())
        client.setLocationListener(listener)
        client.startLocation()
    }

    companion object {
        private val INSTANCE by lazy { LocationUtil() }

        fun instance(): LocationUtil = INSTANCE
    }
}
