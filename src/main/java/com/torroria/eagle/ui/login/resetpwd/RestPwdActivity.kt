/*
 * Reset-password screen that serves as the view for RestPwdPresenter. It forwards the send-code
 * and reset clicks to the presenter and gives back the phone, code and password fields when the
 * presenter asks for them. It also shows the presenter's countdown on the send button. Every edit
 * in the three input fields checks again which of the two buttons may be enabled.
 */
package com.torroria.eagle.ui.login.resetpwd

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.torroria.appcore.utils.crypto.CodeFactory
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.uires.msgwindow.Toaster

/**
 * 重置密码页面
 */
class RestPwdActivity : AppBaseActivity<RestPwdPresenter>(), IRestPwdView, TextWatcher {

    override fun injectPresenter(): RestPwdPresenter = RestPwdPresenter(this)

    override fun initVariable() {
    }

    override fun initView() {
        // Registering the activity on all three fields makes afterTextChanged run after any edit,
        // so the button states always follow the current input.
        findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_pwd).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_code).addTextChangedListener(this)
        findViewById<TextView>(R.id.btn_send_code).setOnClickListener { mPresenter.sendCode() }
        findViewById<TextView>(R.id.btn_reset).setOnClickListener { mPresenter.reset() }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun loadData() {
    }

    override fun getPhone(): String = findViewById<AppCompatEditText>(R.id.et_phone).text.toString()

    override fun getCode(): String = findViewById<AppCompatEditText>(R.id.et_code).text.toString()

    /**
     * The password goes out already passed through CodeFactory.MD5.getMd5Code. For that reason the
     * emptiness check in afterTextChanged reads the field directly rather than using this method.
     */
    override fun getPwd(): String = CodeFactory.MD5.getMd5Code(findViewById<AppCompatEditText>(R.id.et_pwd).text.toString())

    override fun countDown(string: String) {
        // Called once a second by the presenter's timer. Keeping the button disabled here stops a
        // second send from starting while the countdown runs.
        findViewById<TextView>(R.id.btn_send_code).isEnabled = false
        findViewById<TextView>(R.id.btn_send_code).text = string
    }

    override fun countFinish() {
        findViewById<TextView>(R.id.btn_send_code).isEnabled = true
        // Restores the label that countDown overwrote.
        findViewById<TextView>(R.id.btn_send_code).text = "发送验证码"
    }

    override fun registerSuccess() {
        Toaster.msg("重置密码成功！").showSuccess()
        // Closes the screen only after the presenter reports that the reset succeeded.
        finish()
    }

    override fun sendSuccess() {
    }

    override fun afterTextChanged(s: Editable?) {
        // While the presenter's countdown runs, input cannot enable the send button. Example:
        // typing into the code field with 30 s left leaves it disabled. After the countdown it is
        // enabled only when the phone field is non-empty.
        if (mPresenter.timerStart.not()) {
            findViewById<TextView>(R.id.btn_send_code).isEnabled = getPhone().isNotEmpty()
        }
        // Reset is clickable only when phone, code and password are all non-empty.
        findViewById<TextView>(R.id.btn_reset).isEnabled = getPhone().isNotEmpty()
                && getCode().isNotEmpty()
                && findViewById<AppCompatEditText>(R.id.et_pwd).text?.isNotEmpty() == true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun bindContentRes(): Int {
        return R.layout.activity_resetpwd
    }
}
