/*
 * Creates one Handler on the main looper on first use; the synchronized getter stops two threads
 * from each building one on that first call.
 */
package com.torroria.rxpanda.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
