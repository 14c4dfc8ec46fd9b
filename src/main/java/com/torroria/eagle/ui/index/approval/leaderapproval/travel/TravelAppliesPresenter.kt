/*
 * Loads travel applies page by page for the current user into one shared adapter. getApplies is
 * the single entry point: the fragment calls it for the first load, and refreshLoader calls it for
 * pull-to-refresh (after resetting page) and for load-more. The success callback replaces the list
 * on page 1 and appends otherwise. It advances page only when items came back.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.travel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.TravelApply
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import android.widget.TextView

class TravelAppliesPresenter(view: ITravelAppliesView) : AppBasePresenter<ITravelAppliesView>(view) {

    /**
     * Next page to request; it grows only after a non-empty response, so an empty page is
     * requested again.
     */
    var page = 1
    /**
     * True only until the first refresh or load-more; nothing here sets it back.
     */
    var showLoading = true

    /**
     * Created once, and this same instance is installed on the list by the fragment.
     */
    val refreshLoader by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getApplies()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                // Resetting page makes onSuccess replace the adapter data instead of appending.
                page = 1
                getApplies()
            }
        }
    }

    /**
     * Lazy, so the fragment and onSuccess share one adapter instance.
     */
    val travelApplyAdapter by lazy {
        object : BaseQuickAdapter<TravelApply, BaseViewHolder>(R.layout.item_travel_apply) {
            override fun convert(helper: BaseViewHolder, item: TravelApply) {
                helper.itemView.let {
                    it.findViewById<TextView>(R.id.tv_title).text = item.status
                    it.findViewById<TextView>(R.id.tv_title).setTextColor(item.statusColor)
                    it.findViewById<TextView>(R.id.tv_jtgj).text = item.bbjtgj
                    it.findViewById<TextView>(R.id.tv_reason).text = item.tname
                    // A 16-character start time shows only its first 10 characters; a null one
                    // leaves the text unchanged.
                    item.bbstime?.let { startTime ->
                        it.findViewById<TextView>(R.id.tv_start_time).text =
                            if (startTime.length > 10) startTime.substring(0, 10) else startTime
                    }
                    it.findViewById<TextView>(R.id.tv_target).text = item.bbmdcs
                    helper.addOnClickListener(R.id.cl_content)
                }
            }
        }
    }

    fun getApplies() {
        if (showLoading) {
            mView?.showLoading()
        }
        // The user id is null when no user is stored.
        getApi().getTravelApplyApprovals(getAuthCode(), UserUtils.getUser()?.userid, page)
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<List<TravelApply>>() {
                override fun onSuccess(data: List<TravelApply>) {
                    // Example: page 1 returns 10 items, so the list is replaced and page becomes
                    // 2; an empty page 2 leaves it at 2.
                    if (page == 1) {
                        travelApplyAdapter.setNewData(data)
                    } else {
                        travelApplyAdapter.addData(data)
                    }
                    if (data.isNotEmpty()) {
                        ++page
                    }
                }

                override fun onFail(e: ApiException) {
                    handelError(e)
                }

                // Runs after either outcome and reports to the view whether the load succeeded.
                override fun finished(success: Boolean) {
                    mView?.onLoadFinish(success)
                }
            })
    }
}
