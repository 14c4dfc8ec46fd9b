package com.torroria.eagle.ui.login.resetpwd

import com.torroria.appcore.framework.mvp.IContract

/**
 * 页面View层约定接口
 */

interface IRestPwdView : IContract.IMvpView {
    /**
     * 倒计时提示
     */
    fun countDown(string: String)
    /**
     * 倒计时结束
     */
    fun countFinish()

    /**
     * 重置密码成功
     */
    fun registerSuccess()

    /**
     * 验证码发送成功
     */
    fun sendSuccess()

    /**
     * 获取用户输入的手机号
     */
    fun getPhone(): String

    /**
     *获取验证码
     */
    fun getCode(): String

    /**
     * 获取密码
     */
    fun getPwd(): String
}
