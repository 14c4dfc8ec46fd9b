/*
 * Hosts a ProcessWebView inside a fragment. A new WebView is built in each onCreateView and
 * destroyed in onDestroyView. loadUrl only stores the URL and headers, and onViewCreated is what
 * loads them. So loadUrl must run before the view is created to affect that view. loadHtml instead
 * writes straight into whatever WebView exists at the time.
 */
package com.torroria.appcore.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import com.torroria.appcore.utils.system.AppUtils

class WebFragment : Fragment() {
    private var url: String? = null
    private var webView: ProcessWebView? = null
    /**
     * Headers from every loadUrl call are merged here and never cleared, so a repeated key keeps
     * the latest value.
     */
    private val headers = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        webView = ProcessWebView(AppUtils.getContext(), null)
        webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Single-column layout, a wide viewport and overview mode together make pages zoom out to
        // fit the screen width.
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView?.isVerticalScrollBarEnabled = false
        webView?.isHorizontalScrollBarEnabled = false
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.loadUrl(url, headers)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is released; until the next onCreateView, getWebView returns null and
        // loadHtml does nothing.
        webView?.destroy()
        webView = null
    }

    fun getWebView(): ProcessWebView? {
        return webView
    }

    /**
     * 调用 loadUrl 时只保存参数,待 View 创建后在 onViewCreated 中加载
     */
    fun loadUrl(url: String, headers: HashMap<String, String>? = null) {
        this.url = url
        if (headers != null) {
            this.headers.putAll(headers)
        }
    }

    fun loadHtml(html: String) {
        // Relative links in the HTML resolve against the assets folder; the last argument is only
        // a fixed history URL.
        webView?.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "http://daily.zhihu.com/")
    }
}
