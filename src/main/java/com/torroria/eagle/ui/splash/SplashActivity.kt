package com.torroria.eagle.ui.splash

import android.content.Intent
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.ui.MainActivity
import com.torroria.eagle.ui.login.LoginActivity
import com.torroria.eagle.utils.UserUtils

/**
 * The launcher: a stored user goes on to the main screen, anybody else to the login screen.
 */
class SplashActivity : AppBaseActivity<SplashPresenter>(), ISplashView {

    override fun bindContentRes(): Int = R.layout.activity_splash

    override fun injectPresenter(): SplashPresenter = SplashPresenter(this)

    override fun initVariable() {}

    override fun initView() {}

    override fun loadData() {
        val next = if (UserUtils.getUser() != null) MainActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
