/*
 * Loads one travel application's details and submits an approve or reject decision for it. It also
 * supplies the list adapter that draws the approval steps as a vertical timeline. Both network
 * calls show loading first and register their subscription through addDisposable. Each hides
 * loading in finished, whether it succeeded or failed, and sends failures to handelError. The
 * application id comes from the view's getBbid, so the view must be able to supply it before
 * either call runs.
 */
package com.torroria.eagle.ui.user.myapproval.travel.detail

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

class TravelApplyDetailPresenter(view: ITravelApplyDetailView) : AppBasePresenter<ITravelApplyDetailView>(view){

    fun getInfo(){
        mView.showLoading()
        getApi().getTravelApplyDetail(getAuthCode(), mView.getBbid())
            .doOnSubscribe(this::addDisposable)
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<ApplyInfo>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }
                override fun onSuccess(data: ApplyInfo) {
                    // The fetched ApplyInfo goes straight to the view, which fills its own screen
                    // from it.
                    mView?.showInfo(data)
                }
                override fun finished(success: Boolean) {
                    mView.hideLoading()
                }
            })
    }

    /**
     * Approving sends the fixed remark "同意申请" with result code "1". Rejecting sends the view's
     * entered reason with code "2". The approver's id and name are read from UserUtils at call
     * time.
     */
    fun approval(agree: Boolean) {
        mView?.showLoading()
        getApi().travelApplyApproval(
            getAuthCode()
            , mView?.getBbid()
            , UserUtils.getUser()?.userid
            , UserUtils.getUser()?.realname
            , if (agree) "同意申请" else mView?.getReason()
            , if (agree) "1" else "2")
            .doOnSubscribe(this::addDisposable)
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<EmptyData>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }
                override fun onSuccess(data: EmptyData?) {
                    mView?.success()
                    // Posting RefreshApprovalList(2) on the default EventBus lets subscribers
                    // reload their approval lists after a decision.
                    EventBus.getDefault().post(RefreshApprovalList(2))
                }
                override fun finished(success: Boolean) {
                    mView?.hideLoading()
                }
            })
    }


    /**
     * The adapter is built on first access, and its rows come from whatever Check list is later
     * set on it.
     */
    val progressAdapter by lazy {
        object : BaseQuickAdapter<Check, BaseViewHolder>(R.layout.item_energy_work_progress) {
            override fun convert(helper: BaseViewHolder, item: Check) {
                with(helper.itemView) {
                    // With no content, the title is cleared and the bare status is shown.
                    // Otherwise the status is wrapped in parentheses after the title, e.g.
                    // "Pending" becomes "(Pending)".
                    if (item.ccontent.isNullOrEmpty()) {
                        tv_step_title.text = ""
                        tv_step_status.text = item.status
                    } else {
                        tv_step_title.text = item.ccontent
                        tv_step_status.text = "(${item.status})"
                    }
                    // statusColor is passed to setTextColor, so it is used as a color value.
                    tv_step_status.setTextColor(item.statusColor)
                    tv_step_date.text = item.ctime
                    tv_step_shr.text = item.cuname
                    // Both branches set visibility because rows are recycled. The first row hides
                    // its top connector and the last row hides its bottom one, so a single-item
                    // list shows neither.
                    if (helper.adapterPosition == 0){
                        step_line_top.visibility = View.GONE
                    } else {
                        step_line_top.visibility = View.VISIBLE
                    }
                    if (helper.adapterPosition == data.lastIndex){
                        step_line.visibility = View.GONE
                    } else {
                        step_line.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
