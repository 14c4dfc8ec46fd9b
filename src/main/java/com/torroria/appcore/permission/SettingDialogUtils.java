/*
 * Shows a dialog whose positive button opens this app's details page in the system settings, where
 * the user can change its permissions. The negative button only closes the dialog. Whether back or
 * a tap outside closes it follows cancelable.
 */
package com.torroria.appcore.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user that a permission is needed and offers the app's system settings page.
 */
public final class SettingDialogUtils {
    private SettingDialogUtils() {
    }

    public static void showSetting(Activity activity, String title, String message, String positive,
                                   String negative, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
