/*
 * Keeps the activities that exist now, in creation order. It is registered as the application's
 * lifecycle callbacks, so onActivityCreated adds each one and onActivityDestroyed removes it. The
 * single shared instance lets any code finish the other screens through killOthersActivity.
 */
package com.torroria.appcore.framework.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, kept through the application's lifecycle callbacks.
 */
public final class ActivityTask implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTask INSTANCE = new ActivityTask();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityTask() {
    }

    public static ActivityTask getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every activity that is not of the given class.
     */
    public void killOthersActivity(Class<?> keep) {
        // A copy is walked so that removals from the list cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly, so a subclass of keep is finished too.
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
