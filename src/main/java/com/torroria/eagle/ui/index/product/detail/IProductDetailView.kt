/*
 * View contract that a product detail screen implements, so its presenter can hand over a loaded
 * product.
 */
package com.torroria.eagle.ui.index.product.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.ProductInfo

interface IProductDetailView : IContract.IMvpView {
    fun showInfo(info: ProductInfo)
}
