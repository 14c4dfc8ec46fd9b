/*
 * Collects an account and password, keeps the login button enabled only while both fields hold
 * text, and asks for the phone-state permission before handing off to LoginPresenter. The
 * presenter reads the credentials back through the pwd and account getters, so they reflect the
 * fields at the moment login runs. On success the activity opens MainActivity and closes itself,
 * while the register and forgot-password links simply open their own screens.
 */
package com.torroria.eagle.ui.login

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import com.torroria.appcore.permission.RtPermission
import com.torroria.appcore.utils.crypto.CodeFactory
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.ui.MainActivity
import com.torroria.eagle.ui.login.register.RegisterActivity
import com.torroria.eagle.ui.login.resetpwd.RestPwdActivity
import com.torroria.uires.msgwindow.Toaster
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppBaseActivity<LoginPresenter>(), ILoginView, TextWatcher {

    override fun bindContentRes(): Int = R.layout.activity_login

    override fun initVariable() {}

    override fun loadData() {
    }

    // The password is sent as its MD5 digest
    override val pwd: String
        get() {
            return CodeFactory.MD5.getMd5Code(et_pwd.text.toString())
        }
    override val account: String
        get() {
            return et_account.text.toString()
        }

    override fun injectPresenter(): LoginPresenter = LoginPresenter(this)

    override fun initView() {
        // Both fields share afterTextChanged, which recomputes the button state from both fields
        // rather than only the one edited.
        et_account.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)
        btn_login.setOnClickListener {
            // Login runs only when READ_PHONE_STATE is granted, and the rationale step proceeds at
            // once without showing anything.
            RtPermission.with(this)
                    .runtime(Manifest.permission.READ_PHONE_STATE)
                    .onDenied { Toaster.msg("请授予必要权限！").showWarning() }
                    .onGranted { mPresenter.login() }
                    .rationale { _, _, executor -> executor.execute() }
                    .start()
        }
        tv_resister.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        tv_forget.setOnClickListener {
            val intent = Intent(this, RestPwdActivity::class.java)
            startActivity(intent)
        }
    }

    override fun loginSuccess() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // finish removes this screen, so pressing Back in MainActivity does not return to login.
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        btn_login.isEnabled = !(et_account.text.isNullOrEmpty() || et_pwd.text.isNullOrEmpty())
    }
}
