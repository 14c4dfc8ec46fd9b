/*
 * Lists holiday applications in a refreshable recycler view. The presenter supplies both the
 * adapter and the refresh/load-more listener. Tapping a child view in a row opens the detail
 * screen for that application.
 */
package com.torroria.eagle.ui.user.myapproval.holiday

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.HolidayApply
import com.torroria.eagle.ui.user.myapproval.holiday.detail.HolidayApplyDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView

class MyHolidayApplyActivity : AppBaseRefreshActivity<MyHolidayApplyPresenter>(), IMyHolidayApplyView {
    /**
     * Gives the base class the same RefreshRecyclerView that initView configures.
     */
    override fun bindRefresh(): RefreshRecyclerView {
        return findViewById<RefreshRecyclerView>(R.id.rrv_sins)
    }

    override fun injectPresenter(): MyHolidayApplyPresenter = MyHolidayApplyPresenter(this)

    override fun initView() {
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).layoutManager = LinearLayoutManager(this)
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).adapter = mPresenter.holidayApplyAdapter
        // The row's HolidayApply is passed on through its bbid, under the "id" extra, when
        // HolidayApplyDetailActivity is started.
        mPresenter.holidayApplyAdapter.setOnItemChildClickListener { adapter, _, position ->
            val apply = adapter.getItem(position) as HolidayApply
            val intent = Intent(this, HolidayApplyDetailActivity::class.java)
            intent.putExtra("id", apply.bbid)
            startActivity(intent)
        }
    }

    override fun initVariable() {
    }

    override fun loadData() {
        // Starts the first fetch, while later refreshes and pages go through refreshLoader.
        mPresenter.getHolidayApplies()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_my_holiday_applies
    }
}
