/*
 * Fetches the current user's TravelApply records page by page and feeds them to a BaseQuickAdapter
 * that the view displays. getTravelApplies is the single fetch path. It calls the API with the
 * auth code, the user id and the current page. It replaces the adapter data for page 1 and appends
 * it for later pages, then reports completion to the view. The refreshLoader listener shares the
 * page and showLoading fields with it: refresh resets page to 1, load more keeps the current page,
 * and both turn off the loading indicator.
 */
package com.torroria.eagle.ui.user.myapproval.travel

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
import kotlinx.android.synthetic.main.item_travel_apply.view.*

class MyTravelApplyPresenter(view: IMyTravelApplyView) : AppBasePresenter<IMyTravelApplyView>(view) {
    // Only the first fetch shows the loading indicator, because both listener callbacks set this
    // to false and nothing sets it back to true.
    private var showLoading = true
    // This is the next page to request, and it advances only after a non-empty page arrives.
    private var page = 1

    val refreshLoader by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                page = 1
                getTravelApplies()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getTravelApplies()
            }
        }
    }

    val adapter by lazy {
        object : BaseQuickAdapter<TravelApply, BaseViewHolder>(R.layout.item_travel_apply) {
            override fun convert(helper: BaseViewHolder, item: TravelApply) {
                helper.itemView.apply {
                    tv_title.setTextColor(item.statusColor)
                    tv_title.text = item.status
                    tv_jtgj.text = item.bbjtgj
                    tv_reason.text = item.tname
                    item.bbstime?.let {
                        // show only the date part of the start time
                        tv_start_time.text = if (it.length > 10) {
                            it.substring(0, 10)
                        } else {
                            it
                        }
                    }
                    tv_target.text = item.bbmdcs
                }
                // This routes cl_content taps to the activity's item-child click listener.
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }


    fun getTravelApplies() {
        if (showLoading) {
            mView?.showLoading()
        }
        getApi().getTravelApplies(getAuthCode(), UserUtils.getUser()?.userid, null, page)
                .doOnSubscribe {
                    // The subscription is handed to addDisposable as soon as it is subscribed,
                    // before any result arrives.
                    addDisposable(it)
                }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<TravelApply>>() {
                    override fun onSuccess(data: List<TravelApply>) {
                        if (page == 1) {
                            adapter.setNewData(data)
                        } else {
                            adapter.addData(data)
                        }
                        // An empty result leaves page unchanged, so the next load more asks for
                        // the same page again. For example, after pages 1 and 2 load, page is 3
                        // and stays 3 until page 3 returns items.
                        if (data.isNotEmpty()) {
                            page++
                        }
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }
                })
    }


}
