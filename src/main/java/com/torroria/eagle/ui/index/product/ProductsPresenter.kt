/*
 * Loads products page by page into a shared adapter and handles refresh and load-more. The page
 * and showLoading fields hold the state shared between the listener and getProducts. Refresh
 * resets to page 1, which replaces the adapter data. Load-more keeps the current page, so new
 * items are appended. Completion is always reported to the view through onLoadFinish.
 */
package com.torroria.eagle.ui.index.product

import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.Product
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.uires.widget.ProportionImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ProductsPresenter(view: IProductsView) : AppBasePresenter<IProductsView>(view) {

    /**
     * Holds the next page to request. It starts at 1 and only moves forward after a non-empty
     * response.
     */
    private var page: Int = 1
    /**
     * Only the very first load shows the loading indicator. Both listener callbacks clear this
     * flag, and nothing sets it back.
     */
    private var showLoading: Boolean = true

    val refreshLoader: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                // Resetting to 1 makes onSuccess call setNewData, so refreshed results replace the
                // old list instead of being appended.
                page = 1
                getProducts()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoading = false
                getProducts()
            }
        }
    }

    val productAdapter: BaseQuickAdapter<Product, BaseViewHolder>
            by lazy {
                object : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product) {
                    override fun convert(helper: BaseViewHolder, item: Product) {
                        helper.itemView.apply {
                            findViewById<TextView>(R.id.tv_name).text = item.cpname
                            PicLoader.with(context)
                                    .load(item.image)
                                    .asCircle(SizeUtils.dp2px(8f))
                                    .into(findViewById<ProportionImageView>(R.id.iv_image))
                        }
                        // Registers the card for child clicks, which ProductsActivity listens for
                        // to open the product detail.
                        helper.addOnClickListener(R.id.cl_content)
                    }
                }
            }

    fun getProducts() {
        if (showLoading) {
            mView?.showLoading()
        }
        api.getProducts(authCode, page)
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<Product>>() {
                    override fun onSuccess(data: List<Product>) {
                        // Example: page 1 returns 10 items, so the list is replaced and page
                        // becomes 2. Load-more then appends 10 more and page becomes 3. An empty
                        // page 3 appends nothing and page stays 3, so it is asked for again on the
                        // next load-more.
                        if (page == 1) {
                            productAdapter.setNewData(data)
                        } else {
                            productAdapter.addData(data)
                        }
                        // advance to the next page only when this one returned items
                        if (!data.isNullOrEmpty()) {
                            page += 1
                        }
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    override fun finished(success: Boolean) {
                        // Runs on success or failure, so the view can stop its refresh or
                        // load-more animation either way.
                        mView?.onLoadFinish(success)
                    }
                })
    }

}
