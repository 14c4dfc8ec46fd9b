/*
 * Fetches one message by id for the current user and pushes it to the view, with a loading
 * indicator around the request.
 */
package com.torroria.eagle.ui.user.message.detail

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.MessageInfo
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class MessageDetailPresenter(view: IMessageDetailView) : AppBasePresenter<IMessageDetailView>(view) {

    fun getMessage(messageId: String) {
        // The indicator is shown before the request, and finished hides it again, so neither
        // onSuccess nor onFail hides it.
        mView?.showLoading()
        getApi()
                .getMessage(getAuthCode(), UserUtils.getUser()?.userid, messageId)
                .doOnSubscribe(this::addDisposable)
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<MessageInfo>() {
                    override fun onSuccess(data: MessageInfo) {
                        mView?.showMessage(data)
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
