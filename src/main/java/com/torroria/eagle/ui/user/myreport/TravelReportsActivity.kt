/*
 * Shows the current user's daily reports in a refreshable list. The presenter owns the adapter,
 * the refresh listener and the paging state, and the activity plugs them into the list. Tapping an
 * entry opens its detail screen, the toolbar menu opens the member reports screen, and loadData
 * starts the first fetch through the presenter.
 */
package com.torroria.eagle.ui.user.myreport

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.DailyReport
import com.torroria.eagle.ui.user.myreport.detail.TravelReportDetailActivity
import com.torroria.eagle.ui.user.myreport.other.MemberReportsActivity
import kotlinx.android.synthetic.main.activity_travel_reports.*

class TravelReportsActivity : AppBaseRefreshActivity<TravelReportsPresenter>(), ITravelReportsView {


    override fun injectPresenter() = TravelReportsPresenter(this)

    override fun initView() {
        mToolbar?.apply {
            showMenu("查看日报")
            setMenuClickListener { startActivity(Intent(this@TravelReportsActivity, MemberReportsActivity::class.java)) }
        }
        rrv_sins.layoutManager = LinearLayoutManager(this)
        // The presenter's page counter decides whether new results replace or extend what this
        // adapter shows.
        rrv_sins.adapter = mPresenter.reportsAdapter
        rrv_sins.setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        // Fires for the cl_content child that the adapter registers in convert. The report's did
        // is passed to the detail screen under the "id" key.
        mPresenter.reportsAdapter.setOnItemChildClickListener { adapter, _, position ->
            val report = adapter.getItem(position) as DailyReport
            startActivity(Intent(this, TravelReportDetailActivity::class.java).apply { putExtra("id", report.did) })
        }
    }

    override fun loadData() {
        mPresenter.loadRecords()
    }

    override fun bindRefresh() = rrv_sins

    override fun bindContentRes(): Int = R.layout.activity_travel_reports

    override fun initVariable() {}
}
