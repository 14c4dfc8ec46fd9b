/*
 * Shows the home grid of entry points: each labelled text view in fragment_index opens one feature
 * screen through an explicit intent. The fragment loads no data and keeps no state of its own. Its
 * presenter is built with the fragment as its view.
 */
package com.torroria.eagle.ui.index

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseFragment
import com.torroria.eagle.ui.index.approval.holiday.HolidayApplyActivity
import com.torroria.eagle.ui.index.approval.leaderapproval.ApprovalActivity
import com.torroria.eagle.ui.index.approval.travel.TravelApplyActivity
import com.torroria.eagle.ui.index.company.CompanyInfoActivity
import com.torroria.eagle.ui.index.orders.OrderListActivity
import com.torroria.eagle.ui.index.product.ProductsActivity
import com.torroria.eagle.ui.index.report.TravelReportActivity
import com.torroria.eagle.ui.index.sign.TravelSignActivity

class IndexFragment : AppBaseFragment<IndexPresenter>(), IIndexView {
    /**
     * Passes this fragment in as the IIndexView the presenter is built around.
     */
    override fun injectPresenter(): IndexPresenter {
        return IndexPresenter(this)
    }

    override fun initVariable() {
    }

    override fun loadData() {
    }

    /**
     * If contentView is null, the safe call skips all wiring and no entry responds to taps. Inside
     * run, findViewById searches the inflated layout. View has no activity property or
     * startActivity method, so both come from the fragment, and the host activity serves as the
     * intent's context.
     */
    override fun initView(contentView: View?) {
        contentView?.run {
            findViewById<TextView>(R.id.tv_product).setOnClickListener { startActivity(Intent(activity, ProductsActivity::class.java)) }
            // The tv_contact entry opens the order list, not a contact screen.
            findViewById<TextView>(R.id.tv_contact).setOnClickListener { startActivity(Intent(activity, OrderListActivity::class.java)) }
            findViewById<TextView>(R.id.tv_daily).setOnClickListener { startActivity(Intent(activity, TravelReportActivity::class.java)) }
            findViewById<TextView>(R.id.tv_travel_sign).setOnClickListener { startActivity(Intent(activity, TravelSignActivity::class.java)) }
            findViewById<TextView>(R.id.tv_travel_apply).setOnClickListener { startActivity(Intent(activity, TravelApplyActivity::class.java)) }
            findViewById<TextView>(R.id.tv_holiday_apply).setOnClickListener { startActivity(Intent(activity, HolidayApplyActivity::class.java)) }
            findViewById<TextView>(R.id.tv_approval).setOnClickListener { startActivity(Intent(activity, ApprovalActivity::class.java)) }
            findViewById<TextView>(R.id.tv_company_info).setOnClickListener { startActivity(Intent(activity, CompanyInfoActivity::class.java)) }
        }
    }

    override fun bindContentRes(): Int {
        return R.layout.fragment_index
    }

}
