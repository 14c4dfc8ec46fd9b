/*
 * Keeps one Gson instance, built when the class loads, and shares it with every caller.
 */
package com.torroria.rxpanda.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
