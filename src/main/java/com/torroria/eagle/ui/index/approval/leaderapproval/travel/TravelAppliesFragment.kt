/*
 * Shows a paged, pull-to-refresh list of travel applies and opens a detail screen for a tapped
 * entry. The presenter owns both the adapter and the refresh/load-more listener. initView attaches
 * them to the RefreshRecyclerView, and loadData asks the presenter for the first page. Between
 * initVariable and onDestroy the fragment stays registered on the event bus, so a
 * RefreshApprovalList event triggers autoRefresh on the list.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.travel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.appcore.utils.EventUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshFragment
import com.torroria.eagle.beans.RefreshApprovalList
import com.torroria.eagle.beans.TravelApply
import com.torroria.eagle.ui.user.myapproval.travel.detail.TravelApplyDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.greenrobot.eventbus.Subscribe

class TravelAppliesFragment : AppBaseRefreshFragment<TravelAppliesPresenter>(), ITravelAppliesView {

    override fun bindRefresh(): RefreshRecyclerView? {
        return contentView?.findViewById(R.id.rrv_sins)
    }

    override fun injectPresenter(): TravelAppliesPresenter {
        return TravelAppliesPresenter(this)
    }

    override fun initVariable() {
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this fragment.
        EventUtils.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventUtils.getDefault().unregister(this)
    }

    @Subscribe
    fun refresh(event: RefreshApprovalList) {
        // If contentView is gone or has no rrv_sins, the event is ignored.
        contentView?.findViewById<RefreshRecyclerView>(R.id.rrv_sins)?.autoRefresh()
    }

    override fun initView(contentView: View?) {
        contentView?.let {
            it.findViewById<RefreshRecyclerView>(R.id.rrv_sins).layoutManager = LinearLayoutManager(activity)
            it.findViewById<RefreshRecyclerView>(R.id.rrv_sins).setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
            it.findViewById<RefreshRecyclerView>(R.id.rrv_sins).adapter = mPresenter.travelApplyAdapter
        }
        // Only child clicks arrive here; the adapter registers cl_content, so taps on that view
        // open the detail screen.
        mPresenter.travelApplyAdapter.setOnItemChildClickListener { adapter, _, position ->
            val travelApply = adapter.getItem(position) as TravelApply
            startActivity(Intent(activity, TravelApplyDetailActivity::class.java).apply {
                // Passes the apply's bbid as "id" and sets the "leader" flag to true.
                putExtra("id", travelApply.bbid)
                putExtra("leader", true)
            })
        }
    }

    override fun loadData() {
        mPresenter.getApplies()
    }

    override fun bindContentRes(): Int {
        return R.layout.fragment_travel_applies
    }
}
