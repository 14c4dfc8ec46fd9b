/*
 * Fetches company information for the view. It shows loading first, hands the subscription to
 * addDisposable and hides loading in finished. Success passes the result to showInfo, and failures
 * go to handelError.
 */
package com.torroria.eagle.ui.index.company

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.CompanyInfo
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class CompanyInfoPresenter(view: ICompanyInfoView) : AppBasePresenter<ICompanyInfoView>(view) {

    fun getCompanyInfo() {
        mView?.showLoading()
        // The same fixed "1" argument is sent on every request.
        getApi().getCompanyInfo(authCode, "1")
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<CompanyInfo>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }

                override fun onSuccess(data: CompanyInfo) {
                    mView?.showInfo(data)
                }

                override fun finished(success: Boolean) {
                    mView?.hideLoading()
                }
            })
    }
}
