/*
 * Loads one daily report for the detail screen and supplies the adapter that draws its pictures.
 * getDetail shows a loading state, then requests the report using the auth code, the current
 * user's id and the view's report id, and passes the result to the view. The view then feeds the
 * report's image paths back into picturesAdapter.
 */
package com.torroria.eagle.ui.user.myreport.detail

import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.DailyReportInfo
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

import kotlinx.android.synthetic.main.item_picture.view.*

class TravelReportDetailPresenter(view: ITravelReportDetailView) : AppBasePresenter<ITravelReportDetailView>(view) {

    // Built on first access, which happens when the activity's initView attaches it to the grid,
    // before any data arrives.
    val picturesAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.itemView.run {
                    PicLoader.with(context)
                            .load(AppUtils.getResource().getString(R.string.picture_base_url) + item.replace("\\", "/"))
                            .asCircle(SizeUtils.dp2px(8f))
                            .into(this.iv_picture)
                    // This screen only displays pictures, so the item layout's delete button is
                    // hidden.
                    this.iv_delete.visibility = View.GONE
                }
            }
        }
    }

    fun getDetail() {
        mView?.showLoading()
        // mView is nullable, so these calls are skipped once the view is gone and the report id is
        // then passed as null.
        getApi().getDailyReportInfo(getAuthCode(), UserUtils.getUser()?.userid, mView?.getReportId())
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<DailyReportInfo>() {

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: DailyReportInfo) {
                        mView?.showInfo(data)
                    }

                    // Hides the loading state whatever the success flag is, closing what getDetail
                    // opened.
                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }

                })
    }
}
