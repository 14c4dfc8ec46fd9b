/*
 * Screen that shows a paged, pull-to-refresh list of daily reports. The presenter owns the adapter
 * and the refresh/load-more listener, and this activity only attaches them to rrv_sins. loadData
 * starts the first fetch through the presenter. Tapping an item's clickable child opens the detail
 * screen, passing the report's did as the "id" extra.
 */
package com.torroria.eagle.ui.user.myreport.other

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.DailyReport
import com.torroria.eagle.ui.user.myreport.detail.TravelReportDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import kotlinx.android.synthetic.main.activity_travel_reports.*

class MemberReportsActivity : AppBaseRefreshActivity<MemberReportsPresenter>(), IMemberReportsView {
    override fun injectPresenter(): MemberReportsPresenter {
        return MemberReportsPresenter(this)
    }

    override fun initVariable() {

    }

    override fun initView() {
        rrv_sins.layoutManager = LinearLayoutManager(this)
        // Both reportsAdapter and refreshLoader are lazy on the presenter, so these reads are what
        // create them.
        rrv_sins.adapter = mPresenter.reportsAdapter
        rrv_sins.setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        // Fires only for child views that convert registers with addOnClickListener, which is
        // cl_content.
        mPresenter.reportsAdapter.setOnItemChildClickListener { adapter, _, position ->
            val report = adapter.getItem(position) as DailyReport
            startActivity(
                Intent(this@MemberReportsActivity, TravelReportDetailActivity::class.java).apply {
                    putExtra("id", report.did)
                }
            )
        }
    }

    override fun loadData() {
        mPresenter.loadRecords()
    }

    override fun bindRefresh(): RefreshRecyclerView? {
        return rrv_sins
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_travel_reports
    }
}
