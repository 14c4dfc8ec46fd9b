/*
 * Shows a paged, pull-to-refresh list of orders and opens an order's detail screen when its
 * content area is tapped. The presenter owns both the adapter and the refresh and load-more
 * listener, so initView only wires them to the list widget, while loadData triggers the first
 * fetch.
 */
package com.torroria.eagle.ui.index.orders

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.Order
import com.torroria.eagle.ui.index.orders.detail.OrderDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : AppBaseRefreshActivity<OrderListPresenter>(), IOrderListView {

    override fun injectPresenter(): OrderListPresenter {
        return OrderListPresenter(this)
    }

    override fun initView() {
        rrv_sins.apply {
            layoutManager = LinearLayoutManager(this@OrderListActivity)
            setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
            adapter = mPresenter.orderAdapter
        }
        // Fires only for child views registered through addOnClickListener, which the presenter's
        // adapter does for cl_content.
        mPresenter.orderAdapter.setOnItemChildClickListener { adapter, _, position ->
            val order = adapter.getItem(position) as Order
            val orderDetailIntent = Intent(this, OrderDetailActivity::class.java)
            // The detail screen receives the order's eid under the key "id".
            orderDetailIntent.putExtra("id", order.eid)
            startActivity(orderDetailIntent)
        }
    }

    override fun loadData() {
        mPresenter.getOrders()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_order_list
    }

    override fun bindRefresh(): RefreshRecyclerView {
        return rrv_sins
    }

    override fun initVariable() {

    }
}
