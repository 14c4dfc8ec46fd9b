/*
 * Loads the current user's holiday applies page by page into a list adapter driven by a refresh
 * layout. Both refresh callbacks call getHolidayApplies, which requests the current page, then
 * replaces the adapter data on page 1 or appends it otherwise. The page counter and loading flag
 * are shared between the listener and the request callback, so refresh must reset page before
 * requesting.
 */
package com.torroria.eagle.ui.user.myapproval.holiday

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.HolidayApply
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.item_holiday_apply.view.*

class MyHolidayApplyPresenter(view: IMyHolidayApplyView) : AppBasePresenter<IMyHolidayApplyView>(view) {

    // Next page to request; it moves forward only after a non-empty result, so after page 1 yields
    // items the next load-more asks for page 2.
    private var page: Int = 1
    // Both listener callbacks clear this and nothing sets it back, so the view's loading indicator
    // appears only before the first pull gesture.
    private var showLoading = true

    val refreshLoader by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getHolidayApplies()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                // Reset before the request so onSuccess sees page 1 and replaces the list instead
                // of appending.
                page = 1
                getHolidayApplies()
            }
        }
    }

    val holidayApplyAdapter by lazy {
        object : BaseQuickAdapter<HolidayApply, BaseViewHolder>(R.layout.item_holiday_apply) {
            override fun convert(helper: BaseViewHolder, item: HolidayApply) {
                helper.itemView.apply {
                    tv_title.text = item.status
                    tv_title.setTextColor(item.statusColor)
                    tv_content.text = "${item.bbuname} 提交的请假报备"
                    tv_reason.text = item.tname
                    tv_time.text = "${item.bbstime}~${item.bbetime}"
                    tv_sm.text = item.bbqjsm
                }
                // Lets the adapter's child-click listeners receive taps on cl_content.
                helper.addOnClickListener(R.id.cl_content)
            }

        }
    }

    fun getHolidayApplies() {
        if (showLoading) mView?.showLoading()
        api.getHolidayApplies(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe(this::addDisposable)
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<HolidayApply>>() {
                    override fun onSuccess(data: List<HolidayApply>) {
                        if (page == 1) {
                            holidayApplyAdapter.setNewData(data)
                        } else {
                            holidayApplyAdapter.addData(data)
                        }
                        // Advance to the next page only when this one returned items
                        if (data.isNotEmpty()) {
                            // An empty page leaves page unchanged, so the next load-more asks for
                            // the same page again.
                            page++
                        }
                    }

                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }
                })
    }
}
