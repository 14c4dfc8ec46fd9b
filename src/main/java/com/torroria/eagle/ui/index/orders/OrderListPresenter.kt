/*
 * Loads the signed-in user's orders page by page and feeds them into a list adapter whose rows
 * show order number, status, receiver details and ship date. The refresh and load-more callbacks
 * both call getOrders, sharing the page counter and the loading flag with it. Page 1 results
 * replace the adapter's data, and later pages are appended.
 */
package com.torroria.eagle.ui.index.orders

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.Order
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.item_order.view.*

class OrderListPresenter(view: IOrderListView) : AppBasePresenter<IOrderListView>(view) {

    private var page = 1
    // True only until the first refresh or load-more, so only the initial fetch shows the loading
    // indicator.
    private var showLoading = true

    val refreshLoader: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getOrders()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                // Resetting the page makes onSuccess replace the list instead of appending to it.
                page = 1
                getOrders()
            }

        }
    }

    val orderAdapter: BaseQuickAdapter<Order, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order) {
            override fun convert(helper: BaseViewHolder, item: Order) {
                helper.itemView.apply {
                    tv_order_sn.text = "订单号：${item.orderid}"
                    tv_order_status.text = item.status
                    tv_receiver.text = "收货人：${item.sname}"
                    tv_receiver_phone.text = "收货人电话：${item.sphone}"
                    tv_receiver_address.text = "收货人地址：${item.saddress}"
                    tv_send_date.text = "发货日期：${item.ckdate}"
                }
                // Registers the row's content area so the activity's item-child click listener
                // receives its taps.
                helper.addOnClickListener(R.id.cl_content)
            }

        }
    }

    fun getOrders() {
        if (showLoading) mView?.showLoading()
        api.getOrderList(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<Order>>() {
                    override fun onSuccess(data: List<Order>) {
                        if (page == 1) {
                            orderAdapter.setNewData(data)
                        } else {
                            orderAdapter.addData(data)
                        }
                        // Advances only on a non-empty result: page 1 returning ten orders moves
                        // page to 2, and an empty page 2 leaves it at 2 for the next load-more.
                        if (data.isNotEmpty()) page++
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        // Passes the request's outcome to the view once it completes.
                        mView?.onLoadFinish(success)
                    }

                })
    }


}
