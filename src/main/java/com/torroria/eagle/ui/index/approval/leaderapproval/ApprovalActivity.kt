/*
 * Screen that shows either a travel applications list or a holiday applications list in the
 * flContent container, chosen by two radio buttons. It has no presenter. Each fragment is created
 * lazily the first time it is switched to, and currentFragment tracks what switchFragment last
 * placed.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.ui.index.approval.leaderapproval.holiday.HolidayAppliesFragment
import com.torroria.eagle.ui.index.approval.leaderapproval.travel.TravelAppliesFragment

class ApprovalActivity : AppBaseActivity<AppBasePresenter<*>>() {

    private val holidayFragment: HolidayAppliesFragment by lazy {
        HolidayAppliesFragment()
    }
    private val travelFragment: TravelAppliesFragment by lazy {
        TravelAppliesFragment()
    }
    /**
     * Passed into switchFragment as the outgoing fragment and replaced by its return value, so it
     * must be reassigned on every switch.
     */
    private var currentFragment: Fragment? = null

    override fun bindContentRes(): Int = R.layout.activity_approval

    /**
     * Returning null leaves this activity without a presenter; initVariable and loadData hold no
     * work.
     */
    override fun injectPresenter(): AppBasePresenter<*>? = null

    override fun initVariable() {

    }

    override fun loadData() {

    }

    override fun initView() {
        // Travel is placed first, before any radio button event arrives.
        currentFragment = switchFragment(R.id.flContent, currentFragment, travelFragment)
        findViewById<AppCompatRadioButton>(R.id.rb_travel).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentFragment = switchFragment(R.id.flContent, currentFragment, travelFragment)
            }
        }
        findViewById<AppCompatRadioButton>(R.id.rb_holiday).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentFragment = switchFragment(R.id.flContent, currentFragment, holidayFragment)
            }
        }
    }

}
