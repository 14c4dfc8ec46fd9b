/*
 * Contract through which the login presenter reads credentials and reports success.
 */
package com.torroria.eagle.ui.login

import com.torroria.appcore.framework.mvp.IContract

interface ILoginView : IContract.IMvpView {

    val pwd: String

    val account: String

    fun loginSuccess()
}
