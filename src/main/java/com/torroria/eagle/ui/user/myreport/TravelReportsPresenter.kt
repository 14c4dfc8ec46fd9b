/*
 * Pages the user's daily reports from the API into a list adapter. loadRecords requests the
 * current page and replaces the list when that page is 1, otherwise it appends. It advances the
 * page only when results came back. The refresh listener resets to page 1 before loading, while
 * load-more reuses the already advanced page. Both listener callbacks also switch off the loading
 * indicator for every later load.
 */
package com.torroria.eagle.ui.user.myreport

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.DailyReport
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.item_daily_report.view.*

class TravelReportsPresenter(view: ITravelReportsView) : AppBasePresenter<ITravelReportsView>(view) {

    val refreshLoader: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                loadRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                page = 1
                loadRecords()
            }

        }
    }
    val reportsAdapter: BaseQuickAdapter<DailyReport, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<DailyReport, BaseViewHolder>(R.layout.item_daily_report) {
            override fun convert(helper: BaseViewHolder, item: DailyReport) {
                helper.itemView.apply {
                    this.tv_time.text = item.daddtime
                    this.tv_done.text = item.dc_ywc
                    this.tv_todo.text = item.dc_wwc
                }
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }

    // Next page to request, starting at 1 and rising by one per non-empty response. For example,
    // after pages 1 and 2 both return items, it is 3.
    var page = 1
    // True only until the first pull-to-refresh or load-more, since nothing sets it back.
    private var showLoading = true

    fun loadRecords() {
        if (showLoading) mView?.showLoading()
        // The user id may be null when no user is stored. The subscription is registered with the
        // presenter's disposables as soon as it starts.
        getApi().getDailyReports(getAuthCode(), UserUtils.getUser()?.userid, page)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<DailyReport>>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: List<DailyReport>) {
                        if (page == 1) {
                            reportsAdapter.setNewData(data)
                        } else {
                            reportsAdapter.addData(data)
                        }
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (data.isNotEmpty()) {
                            page++
                        }
                    }

                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }
                })
    }
}
