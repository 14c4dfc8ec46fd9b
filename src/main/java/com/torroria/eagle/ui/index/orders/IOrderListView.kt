/*
 * Declares the view contract the order list presenter talks to.
 */
package com.torroria.eagle.ui.index.orders

import com.torroria.appcore.framework.mvp.IContract

interface IOrderListView : IContract.IMvpView {
}
