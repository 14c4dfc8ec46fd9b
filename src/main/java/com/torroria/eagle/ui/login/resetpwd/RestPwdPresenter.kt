/*
 * Drives the reset-password flow for an IRestPwdView. sendCode starts a 60-second countdown and
 * requests a verification code, keeping the CodeBean that comes back. reset then checks the
 * entered code against that bean before submitting the new password. The timerStart flag is shared
 * with the view, which reads it to decide whether the send button may be enabled. detachView
 * cancels the timer.
 */
package com.torroria.eagle.ui.login.resetpwd

import android.os.CountDownTimer

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.CodeBean
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class RestPwdPresenter(view: IRestPwdView) : AppBasePresenter<IRestPwdView>(view) {

    /**
     * True from sendCode until the timer's onFinish.
     */
    var timerStart = false
    /**
     * Null until a getAuthCode request succeeds, so reset is rejected before then.
     */
    private var code: CodeBean? = null

    /**
     * 重置密码
     */
    fun reset() {
        if (code == null) {
            handelError(ApiException("-1", "验证码错误", ""))
            return
        }
        // A mismatch reports the same error as having no stored code at all.
        if (code?.code != mView.getCode()) {
            handelError(ApiException("-1", "验证码错误", ""))
            return
        }
        // The loading indicator is hidden again in finished.
        mView?.showLoading("重置中···")
        api.resetPwd(authCode,
                mView.getPwd(),
                mView.getPhone(),
                mView.getCode()
        )
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<EmptyData>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: EmptyData) {
                        mView.registerSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }

    fun sendCode() {
        // The countdown starts before the request is made, so a failed request still keeps the
        // button locked for the full minute.
        timer.start()
        timerStart = true
        api.getAuthCode(authCode, mView.getPhone(), "resetpwd")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<CodeBean>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: CodeBean) {
                        mView.sendSuccess()
                        // Replaced on each successful send, so only the most recent code is
                        // accepted.
                        code = data
                    }

                    override fun finished(success: Boolean) {
                    }
                })
    }

    /**
     * 倒计时
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        // Clearing timerStart lets afterTextChanged gate the send button on the phone field again.
        override fun onFinish() {
            mView?.countFinish()
            timerStart = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds come from integer division, so 59400 ms shows "59 s".
            mView?.countDown("${(millisUntilFinished / 1000)} s")
        }
    }

    override fun detachView() {
        super.detachView()
        // Cancelling stops further onTick and onFinish callbacks once the view is detached.
        timer.cancel()
    }
}
