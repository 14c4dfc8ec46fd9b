/*
 * Settings screen with no presenter. It opens the protocol page in two modes, shows the app
 * version, and handles logout. Logout asks for confirmation in a dialog, then clears the stored
 * user and starts the login screen. Finally it asks ActivityTask to finish activities other than
 * LoginActivity.
 */
package com.torroria.eagle.ui.user.setting

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.torroria.appcore.framework.app.ActivityTask
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.ui.login.LoginActivity
import com.torroria.eagle.ui.login.protocol.ProtocolActivity
import com.torroria.eagle.utils.UserUtils
import com.torroria.uires.utils.compileSize
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : AppBaseActivity<AppBasePresenter<*>>() {

    // The base class accepts a nullable presenter, and this screen has no presenter logic.
    override fun injectPresenter(): AppBasePresenter<*>? = null

    override fun initVariable() {}

    override fun bindContentRes(): Int = R.layout.activity_setting

    override fun initView() {
        tv_deal.setOnClickListener {
            val intent = Intent(this, ProtocolActivity::class.java)
            // Both protocol links open the same activity and differ only in this boolean extra.
            intent.putExtra("userProtocol", true)
            startActivity(intent)
        }
        tv_deal1.setOnClickListener {
            val intent = Intent(this, ProtocolActivity::class.java)
            intent.putExtra("userProtocol", false)
            startActivity(intent)
        }
        tv_exit.setOnClickListener {
            val dialog = MaterialDialog.Builder(this)
                    .title(R.string.dialog_title_notice)
                    .content("是否要退出登录？")
                    .positiveText("退出")
                    .negativeText(R.string.text_cancel)
                    .positiveColor(resources.getColor(R.color.colorAccent))
                    .negativeColor(resources.getColor(R.color.colorAccent))
                    .onNegative { dialog, _ -> dialog.dismiss() }
                    .onPositive { dialog, _ ->
                        dialog.dismiss()
                        // The order is needed here. Clear the user first, then start
                        // LoginActivity, and only then finish the others. That way the activity
                        // kept alive by killOthersActivity already exists.
                        UserUtils.clearUser()
                        val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                        startActivity(intent)
                        ActivityTask.getInstance().killOthersActivity(LoginActivity::class.java)
                    }
                    .build()
            // A new dialog is built on every tap of tv_exit.
            dialog.compileSize().show()
        }
        // The version name is read once, when the view is set up.
        tv_version.text = AppUtils.versionName()
    }

    // Nothing to load here, because all content is set in initView.
    override fun loadData() {
    }
}
