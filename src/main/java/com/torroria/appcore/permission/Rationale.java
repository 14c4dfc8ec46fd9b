package com.torroria.appcore.permission;

import android.content.Context;

/**
 * Told when the user refused a permission before; it goes on through the executor.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, Executor executor);
}
