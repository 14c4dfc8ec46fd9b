/*
 * Shows company information as a banner image above a web page built from the company's
 * introduction. initView places a lazily created WebFragment into fl_container, loadData asks the
 * presenter for the data, and the presenter hands the result back through showInfo.
 */
package com.torroria.eagle.ui.index.company

import android.widget.ImageView

import com.torroria.appcore.browser.HtmlMaker
import com.torroria.appcore.browser.WebFragment
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.CompanyInfo

class CompanyInfoActivity : AppBaseActivity<CompanyInfoPresenter>(), ICompanyInfoView {

    override fun initVariable() {}

    /**
     * Created on first use, so initView and showInfo work with the same instance.
     */
    private val webFragment by lazy { WebFragment() }

    override fun injectPresenter(): CompanyInfoPresenter {
        return CompanyInfoPresenter(this)
    }

    override fun initView() {
        switchFragment(R.id.fl_container, null, webFragment)
    }

    override fun loadData() {
        mPresenter.getCompanyInfo()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_company_info
    }

    override fun showInfo(data: CompanyInfo) {
        PicLoader.with(this)
                .load(data.getBanner())
                .into(findViewById<ImageView>(R.id.iv_banner))
        val html = HtmlMaker.buildHtml(data.companyintro)
        // If getWebView returns null, the introduction is not loaded. The asset base URL lets the
        // built HTML refer to files in the app's assets.
        webFragment.getWebView()?.loadDataWithBaseURL("file:///android_asset/",
                html, "text/html", "utf-8", "http://daily.zhihu.com/")
    }

}
