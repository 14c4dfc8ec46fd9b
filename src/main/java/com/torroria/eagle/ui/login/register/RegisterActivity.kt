/*
 * Registration screen that collects nickname, phone, verification code and password. Every field
 * edit and every change of the agreement checkbox funnel into afterTextChanged, which recomputes
 * which buttons are enabled. Button taps go to RegisterPresenter, which reads the fields back
 * through the getters and answers through countDown, countFinish and registerSuccess.
 */
package com.torroria.eagle.ui.login.register

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import com.torroria.appcore.utils.crypto.CodeFactory
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.ui.login.protocol.ProtocolActivity
import com.torroria.uires.msgwindow.Toaster
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppBaseActivity<RegisterPresenter>(), IRegisterView, TextWatcher {


    override fun bindContentRes(): Int {
        return R.layout.activity_register
    }

    override fun initVariable() {

    }

    override fun injectPresenter(): RegisterPresenter {
        return RegisterPresenter(this)
    }

    override fun initView() {
        et_nickname.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)
        et_code.addTextChangedListener(this)
        // Reuses the text handler with null, since it ignores its argument and only re-evaluates
        // the buttons.
        cb_check.setOnCheckedChangeListener { _, _ -> afterTextChanged(null) }
        // Opens the user agreement; tv_deal1 below opens the privacy terms instead.
        tv_deal.setOnClickListener {
            Intent(this, ProtocolActivity::class.java).apply {
                putExtra("userProtocol", true)
                startActivity(this)
            }
        }
        tv_deal1.setOnClickListener {
            Intent(this, ProtocolActivity::class.java).apply {
                putExtra("userProtocol", false)
                startActivity(this)
            }
        }
        btn_send_code.setOnClickListener { mPresenter.sendCode() }
        btn_register.setOnClickListener { mPresenter.register() }
        iv_back.setOnClickListener{ onBackPressed() }
    }

    override fun loadData() {

    }

    override fun sendSuccess() {

    }

    override fun getPhone(): String {
        return et_phone.text.toString()
    }

    override fun getCode(): String {
        return et_code.text.toString()
    }

    override fun getPwd(): String {
        // The password is returned as its MD5 digest, so register sends the digest rather than the
        // typed text.
        return CodeFactory.MD5.getMd5Code(et_pwd.text.toString())
    }

    override fun getName(): String {
        return et_nickname.text.toString()
    }

    override fun countDown(string: String) {
        // Disabled while the countdown runs so another code cannot be requested mid-countdown.
        btn_send_code.isEnabled = false
        btn_send_code.text = string
    }

    override fun countFinish() {
        // Restores the original label that the countdown ticks overwrote.
        btn_send_code.isEnabled = true
        btn_send_code.text = "发送验证码"

    }

    override fun registerSuccess() {
        Toaster.msg("注册成功，请登录").showSuccess()
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // While the presenter's timer runs, edits must not re-enable the send button; countFinish
        // re-enables it instead.
        if (!mPresenter.timerStart) {
            btn_send_code.isEnabled = getPhone().isNotEmpty()
        }
        btn_register.isEnabled = getName().isNotEmpty()
                && getPhone().isNotEmpty()
                && getCode().isNotEmpty()
                && et_pwd.text?.isNotEmpty() == true
                && cb_check.isChecked
    }
}
