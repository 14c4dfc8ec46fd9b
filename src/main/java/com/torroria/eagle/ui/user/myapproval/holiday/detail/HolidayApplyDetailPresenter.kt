/*
 * Loads one holiday application's detail and submits an approve-or-reject decision for it, driving
 * an IHolidayApplyDetailView through loading, result and error states. getInfo requests the detail
 * for the view's bbid and hands the ApplyInfo to showInfo. approval sends the decision with the
 * current user's id and real name, then calls success and posts RefreshApprovalList(1) on the
 * default EventBus. Each request passes its subscription to addDisposable when subscribed, routes
 * an ApiException to handelError, and hides loading in the callback's finished hook.
 * progressAdapter draws a list of Check steps as a vertical timeline.
 */
package com.torroria.eagle.ui.user.myapproval.holiday.detail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.ApplyInfo
import com.torroria.eagle.beans.Check
import com.torroria.eagle.beans.RefreshApprovalList
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import kotlinx.android.synthetic.main.item_energy_work_progress.view.*
import org.greenrobot.eventbus.EventBus

class HolidayApplyDetailPresenter(view: IHolidayApplyDetailView) : AppBasePresenter<IHolidayApplyDetailView>(view) {

    /**
     * Built on first access. Each row's connector lines are trimmed at the ends: row 0 hides its
     * top line, the last row hides its bottom line, and a one-item list shows neither.
     */
    val progressAdapter: BaseQuickAdapter<Check, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Check, BaseViewHolder>(R.layout.item_energy_work_progress) {
            override fun convert(helper: BaseViewHolder, item: Check) {
                helper.itemView.apply {
                    // With no ccontent the title is cleared and the status stands alone; otherwise
                    // it follows the title in parentheses, so status "1" shows as "(1)".
                    if (item.ccontent.isNullOrEmpty()) {
                        tv_step_title.text = ""
                        tv_step_status.text = item.status
                    } else {
                        tv_step_title.text = item.ccontent
                        tv_step_status.text = "(${item.status})"
                    }
                    tv_step_status.setTextColor(item.statusColor)
                    tv_step_date.text = item.ctime
                    tv_step_shr.text = item.cuname
                    if (helper.adapterPosition == 0) {
                        step_line_top.visibility = View.GONE
                    } else {
                        step_line_top.visibility = View.VISIBLE
                    }
                    if (helper.adapterPosition == data.lastIndex) {
                        step_line.visibility = View.GONE
                    } else {
                        step_line.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun getInfo() {
        mView.showLoading()
        // The bbid is read from the view when the call is made, so the view must be able to supply
        // it before getInfo runs.
        api.getHolidayApplyDetail(authCode, mView.getBbid())
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<ApplyInfo>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }

                override fun onSuccess(data: ApplyInfo) {
                    mView?.showInfo(data)
                }

                override fun finished(success: Boolean) {
                    mView.hideLoading()
                }
            })
    }

    /**
     * Agreeing sends the fixed reason text "同意申请" with status "1". Rejecting sends the view's
     * getReason() with status "2".
     */
    fun approval(agree: Boolean) {
        mView?.showLoading()
        api.holidayApplyApproval(
                authCode,
                mView?.getBbid(),
                UserUtils.getUser()?.userid,
                UserUtils.getUser()?.realname,
                if (agree) "同意申请" else mView?.getReason(),
                if (agree) "1" else "2")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<EmptyData>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: EmptyData?) {
                        mView?.success()
                        // This is posted only after a successful submission and after the view is
                        // told, so subscribers to RefreshApprovalList hear only of completed
                        // decisions.
                        EventBus.getDefault().post(RefreshApprovalList(1))
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
