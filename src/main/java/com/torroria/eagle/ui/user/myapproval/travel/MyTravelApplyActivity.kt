/*
 * Screen that lists TravelApply records in a RefreshRecyclerView and opens
 * TravelApplyDetailActivity when an item's content area is tapped. The presenter owns both the
 * adapter and the fetched data. This activity builds the presenter, hands the presenter's adapter
 * to the list, forwards clicks, and starts loading by asking the presenter for travel applies.
 */
package com.torroria.eagle.ui.user.myapproval.travel

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.TravelApply
import com.torroria.eagle.ui.user.myapproval.travel.detail.TravelApplyDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import android.content.Intent
import kotlinx.android.synthetic.main.activity_my_travel_applies.*

/**
 * 出差申请 UI
 */

class MyTravelApplyActivity : AppBaseRefreshActivity<MyTravelApplyPresenter>(), IMyTravelApplyView {


    override fun bindRefresh(): RefreshRecyclerView {
        return rrv_sins
    }

    override fun injectPresenter(): MyTravelApplyPresenter {
        return MyTravelApplyPresenter(this)
    }

    override fun initVariable() {

    }

    override fun initView() {
        rrv_sins.layoutManager = LinearLayoutManager(this)
        // Load-more and pull-to-refresh are both switched off, and the presenter's refreshLoader
        // is not attached here, so loadData is the only path that fetches.
        rrv_sins.setEnableLoadMore(false)
        rrv_sins.setCanRefresh(false)
        rrv_sins.adapter = mPresenter.adapter
        // This fires only for child views that the adapter's convert registers with
        // addOnClickListener, which is cl_content.
        mPresenter.adapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as TravelApply
            startActivity(Intent(this, TravelApplyDetailActivity::class.java).apply {
                // The detail screen receives the record's bbid under the key "id".
                putExtra("id", item.bbid)
            })
        }
    }

    override fun loadData() {
        mPresenter.getTravelApplies()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_my_travel_applies
    }
}
