/*
 * Presenter for the holiday application form: it loads the holiday types into the view and submits
 * the filled-in form to the API. Both requests follow the same pattern. They show loading first,
 * then hand the subscription to the base presenter through addDisposable. Failures go to
 * handelError, and loading is hidden in finished.
 */
package com.torroria.eagle.ui.index.approval.holiday

import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.beans.HolidayType
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class HolidayApplyPresenter(view: IHolidayApplyView) : AppBasePresenter<IHolidayApplyView>(
    view
) {

    fun getHolidayType() {
        mView?.showLoading()
        api.getHolidayType(authCode)
            .doOnSubscribe {
                // Handing the disposable to the base presenter ties this request's lifetime to the
                // presenter rather than leaving it unmanaged.
                this.addDisposable(it)
            }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<List<HolidayType>>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }

                override fun onSuccess(data: List<HolidayType>) {
                    mView?.setTypes(data)
                }

                override fun finished(success: Boolean) {
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Every form field is read from the view at call time, and the non-null asserts require the
     * view to be attached. The user id and real name come from UserUtils and are passed as null
     * when getUser returns null.
     */
    fun commit() {
        mView?.showLoading()
        // Leaders are sent as one string built with joinToString's default separator, so ["a","b"]
        // becomes "a, b". A null list sends null.
        api.holidayApply(
            authCode,
            UserUtils.getUser()?.userid,
            UserUtils.getUser()?.realname,
            mView!!.getType(),
            mView!!.getStartTime(),
            mView!!.getEndTime(),
            mView!!.getHours(),
            mView!!.getRemarks(),
            mView?.getLeaders()?.joinToString()
            )
            .doOnSubscribe {
                this.addDisposable(it)
            }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<EmptyData>() {
                override fun onFail(e: ApiException) {
                    handelError(e)
                }

                override fun onSuccess(data: EmptyData) {
                    // EmptyData carries nothing to use, so success only tells the view that the
                    // application went through.
                    mView!!.submitSuccess()
                }

                override fun finished(success: Boolean) {
                    mView?.hideLoading()
                }
            })
    }
}
