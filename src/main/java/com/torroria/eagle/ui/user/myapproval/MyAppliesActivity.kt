/*
 * Menu screen with two entries that open the travel-apply list and the holiday-apply list. It has
 * no presenter and loads no data, so the variable and data hooks are left empty.
 */
package com.torroria.eagle.ui.user.myapproval

import android.content.Intent
import com.allen.library.SuperTextView
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.ui.user.myapproval.holiday.MyHolidayApplyActivity
import com.torroria.eagle.ui.user.myapproval.travel.MyTravelApplyActivity

class MyAppliesActivity : AppBaseActivity<AppBasePresenter<*>>() {

    override fun initView() {
        // Each entry starts its activity without extras.
        findViewById<SuperTextView>(R.id.stv_travel).setOnClickListener {
            val intent = Intent(this, MyTravelApplyActivity::class.java)
            startActivity(intent)
        }
        findViewById<SuperTextView>(R.id.stv_holiday).setOnClickListener {
            val intent = Intent(this, MyHolidayApplyActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initVariable() {
    }

    override fun loadData() {
    }

    /**
     * Returning null means mPresenter is never used here, and every action is a plain navigation.
     */
    override fun injectPresenter(): AppBasePresenter<*>? = null

    override fun bindContentRes(): Int = R.layout.activity_my_applies
}
