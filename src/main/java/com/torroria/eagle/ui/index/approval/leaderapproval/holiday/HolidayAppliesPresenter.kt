/*
 * Fetches the current user's holiday leave approvals page by page and binds them to an adapter
 * that the fragment attaches to its list. The fields page and showLoading are shared by getApplies
 * and the refresh listener. The initial call shows a loading indicator, and the first refresh or
 * load-more turns it off. A refresh resets page to 1, so the next result replaces the list instead
 * of being appended.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.holiday

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.beans.HolidayApply
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class HolidayAppliesPresenter(view: IHolidayAppliesView) : AppBasePresenter<IHolidayAppliesView>(view) {

    /**
     * This is the next page to request. It advances only after a non-empty response, so an empty
     * page is requested again on the next load-more.
     */
    private var page = 1

    /**
     * Either listener callback sets this to false, and nothing shown sets it back to true.
     */
    var showLoading = true

    val refreshLoader: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getApplies()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                page = 1
                getApplies()
            }
        }
    }

    val holidayApplyAdapter: BaseQuickAdapter<HolidayApply, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<HolidayApply, BaseViewHolder>(R.layout.item_holiday_apply) {
            /**
             * Each row shows the status text in its statusColor, the submitter name with a fixed
             * suffix, tname, the start~end range and bbqjsm.
             */
            override fun convert(helper: BaseViewHolder, item: HolidayApply) {
                helper.itemView.apply {
                    findViewById<TextView>(R.id.tv_title).text = item.status
                    findViewById<TextView>(R.id.tv_title).setTextColor(item.statusColor)
                    findViewById<TextView>(R.id.tv_content).text = item.bbuname + " 提交的请假报备"
                    findViewById<TextView>(R.id.tv_reason).text = item.tname
                    findViewById<TextView>(R.id.tv_time).text = item.bbstime + "~" + item.bbetime
                    findViewById<TextView>(R.id.tv_sm).text = item.bbqjsm
                }
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }

    fun getApplies() {
        if (showLoading) mView?.showLoading()
        // The subscription is tracked through addDisposable, and results arrive on the AppCallback
        // after RxScheduler.sync().
        api.getHolidayApplyApprovals(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<HolidayApply>>() {

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: List<HolidayApply>) {
                        // Example: a refresh sets page to 1 and 10 items come back, so the list
                        // shows only those 10 and page becomes 2. A later load-more appends to the
                        // list instead.
                        if (page == 1) {
                            holidayApplyAdapter.setNewData(data)
                        } else {
                            holidayApplyAdapter.addData(data)
                        }
                        if (data.isNotEmpty()) {
                            page++
                        }
                    }

                    override fun finished(success: Boolean) {
                        // The success flag is passed on to the view's onLoadFinish.
                        mView?.onLoadFinish(success)
                    }
                })

    }

}
