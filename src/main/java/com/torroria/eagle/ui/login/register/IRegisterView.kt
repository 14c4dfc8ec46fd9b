/*
 * View contract for registration: the presenter reads form fields through the getters and drives
 * countdown and success feedback through the callbacks.
 */
package com.torroria.eagle.ui.login.register

import com.torroria.appcore.framework.mvp.IContract

interface IRegisterView : IContract.IMvpView {

    fun sendSuccess()

    fun countDown(string: String)

    fun countFinish()

    fun registerSuccess()

    fun getName():String

    fun getPhone(): String

    fun getCode(): String

    fun getPwd(): String

}
