/*
 * Fetches one order by id and passes it to the detail view. The request is built from the
 * inherited auth code, the current user's id and the order id. It is registered through
 * addDisposable as soon as it is subscribed. Its callback routes success to showOrder and failure
 * to handelError.
 */
package com.torroria.eagle.ui.index.orders.detail

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.Order
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class OrderDetailPresenter(view: IOrderDetailView) : AppBasePresenter<IOrderDetailView>(view) {

    fun getOrderDetail(orderId: String) {
        // If no user is stored, the safe call passes null as the user id rather than failing here.
        api.getOrderDetail(authCode, UserUtils.getUser()?.userid, orderId)
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<Order>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: Order) {
                        // mView is nullable, so a result that arrives after the view is gone is
                        // dropped.
                        mView?.showOrder(data)
                    }

                    // Nothing runs here, so the loading state is not finished on this screen.
                    override fun finished(success: Boolean) {

                    }
                })
    }
}
