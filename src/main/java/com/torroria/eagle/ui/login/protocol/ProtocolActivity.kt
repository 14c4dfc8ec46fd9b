/*
 * Screen that shows either the user agreement or the privacy terms, chosen by a boolean intent
 * extra. initVariable reads the flag, initView sets the matching title, loadData asks
 * ProtocolPresenter to fetch the text, and the presenter calls back into showProtocol, which
 * renders it as HTML in fl_content.
 */
package com.torroria.eagle.ui.login.protocol

import com.torroria.appcore.browser.HtmlMaker
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import kotlinx.android.synthetic.main.activity_protocol.*

class ProtocolActivity : AppBaseActivity<ProtocolPresenter>(), IProtocolView {

    private var isUserProtocol: Boolean = false

    override fun initVariable() {
        // A missing extra defaults to false, so the privacy terms are shown.
        isUserProtocol = intent.getBooleanExtra("userProtocol", false)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_protocol
    }

    override fun initView() {
        if (isUserProtocol) {
            title = "用户使用协议"
        } else {
            title = "隐私条款"
        }
        fl_content.isHorizontalFadingEdgeEnabled = false
        fl_content.isVerticalFadingEdgeEnabled = false
    }

    override fun loadData() {
        mPresenter.getProtocol(isUserProtocol)
    }

    override fun injectPresenter(): ProtocolPresenter {
        return ProtocolPresenter(this)
    }

    override fun showProtocol(data: String) {
        // Relative resources in the built HTML resolve against the app's assets folder.
        fl_content?.loadDataWithBaseURL("file:///android_asset/", HtmlMaker.buildHtml(data), "text/html", "utf-8",
                "http://daily.zhihu.com/")
    }

}
