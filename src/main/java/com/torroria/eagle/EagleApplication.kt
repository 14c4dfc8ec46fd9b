/*
 * Sets up app-wide state when the process starts: the AppUtils context, activity tracking and the
 * network configuration.
 */
package com.torroria.eagle

import android.app.Application
import com.torroria.appcore.framework.app.ActivityTask
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.api.AppApiData
import com.torroria.rxpanda.RxPanda

class EagleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        // Registered here so that ActivityTask sees every activity from the first one on.
        registerActivityLifecycleCallbacks(ActivityTask.getInstance())
        // The API server's address is a setting (res/values/settings.xml).
        RxPanda.globalConfig()
                .baseUrl(getString(R.string.api_base_url))
                .apiDataClazz(AppApiData::class.java)
                .apiSuccessCode("1")
    }
}
