/*
 * Shows a refreshable, paged list of holiday leave applications for a leader to approve. The
 * presenter owns the adapter, the refresh and load-more listener, and the network loading. The
 * fragment registers with the event bus during setup and unregisters in onDestroy. In between, a
 * RefreshApprovalList event starts a pull-to-refresh. Tapping a row opens that application's
 * detail screen in leader mode.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.holiday

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.appcore.utils.EventUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshFragment
import com.torroria.eagle.beans.HolidayApply
import com.torroria.eagle.beans.RefreshApprovalList
import com.torroria.eagle.ui.user.myapproval.holiday.detail.HolidayApplyDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.greenrobot.eventbus.Subscribe

class HolidayAppliesFragment : AppBaseRefreshFragment<HolidayAppliesPresenter>(), IHolidayAppliesView {

    override fun bindRefresh(): RefreshRecyclerView? {
        return contentView?.findViewById(R.id.rrv_sins)
    }

    override fun injectPresenter(): HolidayAppliesPresenter {
        return HolidayAppliesPresenter(this)
    }

    override fun initVariable() {
        EventUtils.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventUtils.getDefault().unregister(this)
    }

    /**
     * autoRefresh ends up in the presenter's onRefresh, which resets paging to page 1 and reloads
     * without the loading indicator.
     */
    @Subscribe
    fun refresh(event: RefreshApprovalList) {
        contentView?.findViewById<RefreshRecyclerView>(R.id.rrv_sins)?.autoRefresh()
    }

    override fun initView(contentView: View?) {
        contentView?.apply {
            findViewById<RefreshRecyclerView>(R.id.rrv_sins).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = mPresenter.holidayApplyAdapter
                setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
            }
        }
        // Only child views the adapter registers through addOnClickListener fire this listener,
        // which here is cl_content.
        mPresenter.holidayApplyAdapter.setOnItemChildClickListener { adapter, _, position ->
            val apply = adapter.getItem(position) as HolidayApply
            val intent = Intent(activity, HolidayApplyDetailActivity::class.java)
            // The detail screen receives the application's bbid under "id", and leader is set to
            // true.
            intent.putExtra("id", apply.bbid)
            intent.putExtra("leader", true)
            startActivity(intent)
        }
    }

    /**
     * The first load runs while showLoading still has its initial true value, so the view shows
     * its loading indicator.
     */
    override fun loadData() {
        mPresenter.getApplies()
    }

    override fun bindContentRes(): Int {
        return R.layout.fragment_holiday_applies
    }

}
