/*
 * Shows the current user's profile header and acts as a menu that opens the message, sign-record,
 * travel-report, applies and setting screens. The presenter comes from injectPresenter, but
 * loadData and initVariable do nothing, so all work happens in initView once the layout from
 * bindContentRes has been inflated. The user data is read once from UserUtils when the view is
 * built and is not refreshed later.
 */
package com.torroria.eagle.ui.user

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.allen.library.SuperTextView
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseFragment
import com.torroria.eagle.ui.user.message.MessageActivity
import com.torroria.eagle.ui.user.myapproval.MyAppliesActivity
import com.torroria.eagle.ui.user.myreport.TravelReportsActivity
import com.torroria.eagle.ui.user.mysigns.SignRecordsActivity
import com.torroria.eagle.ui.user.setting.SettingActivity
import com.torroria.eagle.utils.UserUtils

class UserFragment : AppBaseFragment<UserPresenter>(), IUserView {

    override fun injectPresenter(): UserPresenter {
        return UserPresenter(this)
    }

    override fun initVariable() {}

    override fun initView(contentView: View?) {
        // If contentView is null, nothing is bound: neither the header text nor any of the row
        // click listeners.
        contentView?.run {
            val user = UserUtils.getUser()
            // When getUser yields null, the header TextViews keep the layout's own text, but the
            // row listeners below are still set.
            user?.let {
                findViewById<TextView>(R.id.tv_name).text = user.realname
                findViewById<TextView>(R.id.tv_company).text = user.companyname
                // The status is wrapped in parentheses, so a status of "active" shows as
                // "(active)".
                findViewById<TextView>(R.id.tv_status).text = "(${user.getStatus()})"
                findViewById<TextView>(R.id.tv_position).text = user.position
            }
            // Each row starts its screen through an Intent built against the host activity. No
            // extras are passed, so each target screen must find its own data.
            findViewById<SuperTextView>(R.id.stv_current_message).setOnClickListener {
                val intent = Intent(activity, MessageActivity::class.java)
                startActivity(intent)
            }
            findViewById<SuperTextView>(R.id.stv_sign).setOnClickListener {
                startActivity(Intent(activity, SignRecordsActivity::class.java))
            }
            findViewById<SuperTextView>(R.id.stv_daily_report).setOnClickListener {
                startActivity(Intent(activity, TravelReportsActivity::class.java))
            }
            findViewById<SuperTextView>(R.id.stv_apply).setOnClickListener {
                startActivity(Intent(activity, MyAppliesActivity::class.java))
            }
            findViewById<SuperTextView>(R.id.stv_setting).setOnClickListener {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
        }
    }

    override fun loadData() {}

    override fun bindContentRes(): Int {
        return R.layout.fragment_user
    }
}
