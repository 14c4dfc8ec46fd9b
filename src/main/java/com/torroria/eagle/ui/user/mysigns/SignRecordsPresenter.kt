/*
 * Fetches the current user's travel signs page by page and feeds them into a list adapter. The
 * first load, pull-to-refresh and load-more all go through loadRecords, sharing the page and
 * showLoading state. A response for page 1 replaces the list and later pages append.
 */
package com.torroria.eagle.ui.user.mysigns

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.TravelSign
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SignRecordsPresenter(view: ISignRecordsView) : AppBasePresenter<ISignRecordsView>(view) {
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh, and advances only after a
     * non-empty response.
     */
    private var page: Int = 1
    /**
     * Only the initial load shows the loading indicator, because nothing sets this back to true
     * once a refresh or load-more has run.
     */
    private var showLoading = true
    val refreshLoader: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            /**
             * Requests the current page, which onSuccess has already moved past the last non-empty
             * page. After page 1 returns records, page is 2 and this requests 2; if that comes
             * back empty, the next load-more asks for 2 again.
             */
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                loadRecords()
            }

            /**
             * Resetting page to 1 makes onSuccess replace the adapter data instead of appending to
             * it.
             */
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                page = 1
                loadRecords()
            }
        }
    }
    val recordsAdapter: BaseQuickAdapter<TravelSign, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<TravelSign, BaseViewHolder>(R.layout.item_travel_sign) {
            override fun convert(helper: BaseViewHolder, item: TravelSign) {
                helper.itemView.findViewById<TextView>(R.id.tv_sign_time)
                        .apply {
                            text = item.daddtime
                        }
                helper.itemView.findViewById<TextView>(R.id.tv_sign_address)
                        .apply {
                            text = item.daddress
                        }
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }

    fun loadRecords() {
        if (showLoading) mView?.showLoading()
        // The subscription is added to the presenter's disposables as soon as it starts. userid is
        // null when UserUtils returns no user.
        api.getTravelSigns(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<TravelSign>>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: List<TravelSign>) {
                        // The page checked here is the one that was requested, since page is only
                        // incremented afterwards.
                        if (page == 1) recordsAdapter.setNewData(data)
                        else recordsAdapter.addData(data)
                        // only advance the page when this one returned records
                        if (data.isNotEmpty()) page += 1
                    }

                    // Forwards the success flag to the view's onLoadFinish.
                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }
                })
    }
}
