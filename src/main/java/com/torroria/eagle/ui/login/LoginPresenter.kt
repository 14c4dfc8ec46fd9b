/*
 * Sends an auth code, the account, the hashed password and the device id to the login API, and
 * saves the returned user before the view hears of success.
 */
package com.torroria.eagle.ui.login

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.User
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class LoginPresenter(view: ILoginView) : AppBasePresenter<ILoginView>(view) {

    fun login() {
        mView.showLoading("登陆中···")
        // doOnSubscribe registers the request with the presenter so it can be disposed of, and the
        // map stores the user through UserUtils before onSuccess runs.
        getApi().login(getAuthCode(), mView?.account, mView?.pwd, AppUtils.getDeviceId())
                .doOnSubscribe(this::addDisposable)
                .compose(RxScheduler.sync())
                .map { user ->
                    UserUtils.updateUser(user)
                    user
                }.subscribe(object : AppCallback<User>() {
                    override fun onFail(apiException: ApiException) {
                        handelError(apiException)
                    }

                    override fun onSuccess(data: User) {
                        mView?.loginSuccess()
                    }

                    // Hides the spinner on both success and failure, balancing the showLoading
                    // call above.
                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
