/*
 * Fetches the current user's daily reports page by page and feeds them into a list adapter that it
 * owns. loadRecords is the only fetch path. Page 1 replaces the adapter's data, later pages append
 * to it, and the page counter advances only when a response holds items. The refresh/load-more
 * listener turns off the full loading view before each call, and on refresh it also resets page to
 * 1. The callback's finished hook passes the success flag to the view so the pull indicator can
 * end.
 */
package com.torroria.eagle.ui.user.myreport.other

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

class MemberReportsPresenter(view: IMemberReportsView) : AppBasePresenter<IMemberReportsView>(view) {
    // Next page to request, starting at 1. An empty response leaves it unchanged, so the next
    // load-more asks for the same page again.
    var page: Int = 1
    // only the first load shows the loading view; refresh and load-more use the pull indicator
    var showLoading = true

    fun loadRecords() {
        if (showLoading) {
            mView?.showLoading()
        }
        getApi().getDailyReports(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe {
                    addDisposable(it)
                }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<DailyReport>>() {
                    override fun onSuccess(data: List<DailyReport>) {
                        if (page == 1) {
                            reportsAdapter.setNewData(data)
                        } else {
                            reportsAdapter.addData(data)
                        }
                        // Example: after pages 1 and 2 both return items, page is 3. A refresh
                        // sets it back to 1, so its result replaces the list instead of appending
                        // to it.
                        if (data.isNotEmpty()) page++
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }
                })
    }

    val refreshLoader by lazy {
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

    val reportsAdapter by lazy {
        object : BaseQuickAdapter<DailyReport, BaseViewHolder>(R.layout.item_daily_report) {
            override fun convert(helper: BaseViewHolder, item: DailyReport) {
                helper.itemView.apply {
                    tv_time.text = item.daddtime
                    tv_done.text = item.dc_ywc
                    tv_todo.text = item.dc_wwc
                }
                // Makes cl_content the click target that the activity's item-child listener
                // responds to.
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }
}
