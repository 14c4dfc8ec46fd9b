/*
 * Fetches the user agreement or the privacy terms from the API and pushes the text to the view. A
 * loading indicator is shown before the request and hidden once the callback reports it has
 * finished.
 */
package com.torroria.eagle.ui.login.protocol

import android.annotation.SuppressLint

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class ProtocolPresenter(view: IProtocolView) : AppBasePresenter<IProtocolView>(view) {


    @SuppressLint("CheckResult")
    fun getProtocol(isUserProtocol: Boolean) {
        mView?.showLoading()
        // The flag only picks the endpoint; both calls take the same auth code and "1" argument.
        val observable = if (isUserProtocol) {
            getApi().getUserProtal(getAuthCode(), "1")
        } else {
            getApi().getSecretProtal(getAuthCode(), "1")
        }
        // The subscription is handed to addDisposable as soon as it starts.
        observable.doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<String>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: String?) {
                        // A null body becomes an empty string, so the view always receives a
                        // non-null value.
                        mView?.showProtocol(data.orEmpty())
                    }

                    // The success flag is ignored; the indicator is hidden either way.
                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
