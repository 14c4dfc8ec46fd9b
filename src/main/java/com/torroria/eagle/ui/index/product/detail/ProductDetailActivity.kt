/*
 * Shows the details of one product. initVariable reads the "id" extra, and loadData passes it to
 * the presenter. The presenter fetches the product and calls showInfo with the result, which loads
 * the image and fills four text views. The screen itself starts no other requests.
 */
package com.torroria.eagle.ui.index.product.detail

import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.ProductInfo
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailActivity : AppBaseActivity<ProductDetailPresenter>(), IProductDetailView {

    // Set in initVariable from the launching intent. Reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var id: String

    override fun injectPresenter(): ProductDetailPresenter {
        return ProductDetailPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_product_detail
    }

    override fun initVariable() {
        id = intent.getStringExtra("id")
    }

    override fun initView() {

    }

    override fun loadData() {
        // Relies on initVariable having already stored id.
        mPresenter.getDetail(id)
    }

    override fun showInfo(info: ProductInfo) {
        // PicLoader loads the image from the product's image field asynchronously into iv_pic. The
        // text fields below are set directly.
        PicLoader.with(this).load(info.image).into(iv_pic)
        tv_name.text = info.cpname
        tv_bzgg.text = info.cpbzgg
        tv_cpyy.text = info.cpyy
        tv_xh.text = info.cpunit
    }
}
