/*
 * Declares the view contract that receives one loaded order for display.
 */
package com.torroria.eagle.ui.index.orders.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.Order

interface IOrderDetailView : IContract.IMvpView {
    fun showOrder(data: Order)
}
