/*
 * Static holder of the application context. Its helpers read resources, the device's ANDROID_ID
 * and the app's version name from that context. Every helper except getContext throws
 * NullPointerException before init() has run.
 */
package com.torroria.appcore.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * The application's context and facts about the app and the device; init() is called once at start.
 */
public final class AppUtils {
    private static Context context;

    private AppUtils() {
    }

    public static void init(Context context) {
        // The application context is stored, not the caller's, so holding it statically does not
        // keep an activity alive.
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResource() {
        return context.getResources();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty version name when the package cannot be found.
            return "";
        }
    }
}
