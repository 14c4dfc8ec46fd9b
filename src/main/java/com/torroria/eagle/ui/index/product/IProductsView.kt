/*
 * Marker view contract for the product grid, adding no methods.
 */
package com.torroria.eagle.ui.index.product

import com.torroria.appcore.framework.mvp.IContract

interface IProductsView : IContract.IMvpView
