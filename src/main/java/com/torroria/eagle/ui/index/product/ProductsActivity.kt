/*
 * Shows products in a two-column grid with pull-to-refresh and load-more. The list, adapter and
 * paging all live in the presenter. This activity wires them to the RefreshRecyclerView and opens
 * the detail screen when a product card is tapped. loadData starts the first page.
 */
package com.torroria.eagle.ui.index.product

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.Product
import com.torroria.eagle.ui.index.product.detail.ProductDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView

class ProductsActivity : AppBaseRefreshActivity<ProductsPresenter>(), IProductsView {

    override fun injectPresenter(): ProductsPresenter = ProductsPresenter(this)

    override fun initVariable() {
    }

    override fun initView() {
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).layoutManager = GridLayoutManager(this, 2)
        // The presenter's listener handles both refresh and load-more. Both reuse getProducts with
        // its own page counter.
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).adapter = mPresenter.productAdapter
        // This fires only for child views registered in the adapter's convert, here the cl_content
        // card. The tapped product's cpid is passed under the "id" extra.
        mPresenter.productAdapter.setOnItemChildClickListener { adapter, _, position ->
            val product = adapter.getItem(position) as Product
            val intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtra("id", product.cpid)
            startActivity(intent)
        }
    }

    override fun loadData() {
        mPresenter.getProducts()
    }

    override fun bindRefresh(): RefreshRecyclerView {
        // Returns the same RefreshRecyclerView configured in initView, so the base class controls
        // the refresh state of that one list.
        return findViewById(R.id.rrv_sins)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_products
    }
}
