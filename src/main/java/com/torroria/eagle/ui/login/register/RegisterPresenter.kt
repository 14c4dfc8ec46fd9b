/*
 * Drives registration. sendCode starts a 60-second countdown and requests a verification code for
 * the phone, storing the returned CodeBean. register compares the typed code with that stored one
 * before calling the register API. The activity reads timerStart to keep the send button disabled
 * during the countdown, and detachView cancels the timer.
 */
package com.torroria.eagle.ui.login.register

import android.os.CountDownTimer

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.CodeBean
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class RegisterPresenter(view: IRegisterView) : AppBasePresenter<IRegisterView>(view) {

    /**
     * Null until a code request succeeds; register stops with an error while it is null.
     */
    private var code: CodeBean? = null
    var timerStart = false

    /**
     * Ticks once a second for 60 seconds; with 42 000 ms left, 42 000 / 1000 gives the label "42
     * s".
     */
    private val timer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mView?.countDown("${millisUntilFinished / 1000} s")
        }

        override fun onFinish() {
            mView?.countFinish()
            // Cleared only here, so the flag stays true for the full minute.
            timerStart = false
        }
    }

    fun register() {
        if (code == null) {
            handelError(ApiException("-1", "验证码错误", ""))
            return
        }
        code?.let {
            // A mismatch with the last received code reports the same error as a missing code and
            // sends no request.
            if (it.code != mView.getCode()) {
                handelError(ApiException("-1", "验证码错误", ""))
                return
            }
        }
        mView?.showLoading("注册中···")
        getApi().register(getAuthCode(), mView.getPwd(), mView.getPhone(), mView.getCode(), mView.getName())
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<EmptyData>() {
                    override fun onSuccess(data: EmptyData?) {
                        mView.registerSuccess()
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }

                })
    }

    fun sendCode() {
        // The countdown starts before the request, and onFail does not stop it, so after a failed
        // send the user waits out the minute.
        timer.start()
        timerStart = true
        getApi().getAuthCode(getAuthCode(), mView.getPhone(), "register")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<CodeBean>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: CodeBean) {
                        mView.sendSuccess()
                        // A later successful send replaces the stored code, so only the newest
                        // code passes register's check.
                        code = data
                    }

                    override fun finished(success: Boolean) {
                    }
                })
    }

    /**
     * Cancelling the timer keeps ticks from reaching a detached view.
     */
    override fun detachView() {
        super.detachView()
        timer.cancel()
    }
}
