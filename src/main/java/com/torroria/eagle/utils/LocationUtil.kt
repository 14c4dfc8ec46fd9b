package com.torroria.eagle.utils

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.torroria.appcore.utils.system.AppUtils

/**
 * One location client for the app; each refresh asks it for the current location and address.
 */
class LocationUtil private constructor() {

    private val client by lazy { AMapLocationClient(AppUtils.getContext()) }

    fun refreshLocation(listener: AMapLocationListener) {
        client.setLocationListener(listener)
        client.startLocation()
    }

    companion object {
        private val INSTANCE by lazy { LocationUtil() }

        fun instance(): LocationUtil = INSTANCE
    }
}
