/*
 * Shows a short toast with the application context from any thread. The success, warning and error
 * calls all show the same plain toast.
 */
package com.torroria.uires.msgwindow;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torroria.appcore.utils.system.AppUtils;

/** Short toasts with the application context: Toaster.msg(text).showSuccess(). */
public final class Toaster {

    private final CharSequence text;

    private Toaster(CharSequence text) {
        this.text = text;
    }

    public static Toaster msg(CharSequence text) {
        return new Toaster(text);
    }

    public void showSuccess() {
        show();
    }

    public void showWarning() {
        show();
    }

    public void showError() {
        show();
    }

    /**
     * On the main thread the toast is shown at once. From any other thread it is posted to the
     * main looper, so it is built and shown there.
     */
    private void show() {
        Runnable toast = () -> Toast.makeText(AppUtils.getContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
