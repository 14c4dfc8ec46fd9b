/*
 * Loads one product by id for the detail view and shows a loading indicator while the request
 * runs. The request is registered through addDisposable when it is subscribed, scheduled through
 * RxScheduler.sync(), and answered through an AppCallback. Successes go to showInfo, failures go
 * to handelError, and the finished hook hides the indicator.
 */
package com.torroria.eagle.ui.index.product.detail

import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.ProductInfo
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler

class ProductDetailPresenter(view: IProductDetailView) : AppBasePresenter<IProductDetailView>(view) {

    fun getDetail(id: String) {
        // The safe call skips every view update when no view is attached.
        mView?.showLoading()
        // The auth code is sent along with the product id. The subscription is handed to
        // addDisposable as soon as it starts, so the presenter keeps track of it.
        getApi().getProductInfo(getAuthCode(), id)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<ProductInfo>() {
                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun onSuccess(data: ProductInfo) {
                        mView?.showInfo(data)
                    }

                    // Runs with a success flag and hides the loading indicator regardless of its
                    // value.
                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }

                })
    }

}
