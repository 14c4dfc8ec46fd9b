/*
 * Loads travel types and submits a travel application for its view. Each request shows loading,
 * hands its subscription to addDisposable, composes RxScheduler.sync() and hides loading in the
 * callback's finished. getTravelType passes its results to setTypes; commit reads each form value
 * from the view when called, adds the user's id and name, and calls submitSuccess on success. Both
 * requests send failures to handelError.
 */
package com.torroria.eagle.ui.index.approval.travel

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.HolidayType
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class TravelApplyPresenter(view: ITravelApplyView) : AppBasePresenter<ITravelApplyView>(view) {

    fun getTravelType() {
        mView?.showLoading()
        getApi().getTravelType(authCode)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<HolidayType>>() {
                    override fun onSuccess(data: List<HolidayType>) {
                        mView?.setTypes(data)

                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }

    fun commit() {
        mView?.showLoading()
        // UserUtils.getUser() is called once per field, and a null user sends a null id and name.
        // Leader ids are joined with the default ", " separator, so ids 4 and 9 are sent as "4,
        // 9".
        getApi().travelApply(authCode, UserUtils.getUser()?.userid,
                UserUtils.getUser()?.realname, mView?.getType(), mView?.getJtgj(), mView?.getDeparture(), mView?.getTarget(),
                mView?.getStartTime(), mView?.getEndTime(), mView?.getDays(), mView?.getFellow(), mView?.getRemark(),
                mView?.getLeaderIds()?.joinToString(), mView?.getCcsy())
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<EmptyData>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: EmptyData) {
                        mView.submitSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
