package com.torroria.appcore.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the browser pages show their content in.
 */
public class ProcessWebView extends WebView {
    public ProcessWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
