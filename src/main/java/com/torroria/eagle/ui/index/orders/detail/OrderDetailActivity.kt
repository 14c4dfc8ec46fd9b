/*
 * Shows one order's details, looked up by the id this activity was opened with. The id is read
 * from the intent's "id" extra in initVariable, and loadData passes it to the presenter. The
 * presenter calls showOrder back when the request succeeds, which fills each text view and loads
 * the signature image.
 */
package com.torroria.eagle.ui.index.orders.detail

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.Order

class OrderDetailActivity : AppBaseActivity<OrderDetailPresenter>(), IOrderDetailView {

    lateinit var id: String

    override fun injectPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter(this)
    }

    override fun initVariable() {
        // Kept in a lateinit field because loadData reads it later, outside this method.
        id = intent.getStringExtra("id")
    }

    override fun bindContentRes(): Int = R.layout.activity_order_detail

    override fun initView() {
    }

    override fun loadData() {
        // Only starts the request. Any visible change comes later, through showOrder or the
        // presenter's error handling.
        mPresenter.getOrderDetail(id)
    }

    override fun showOrder(data: Order) {
        findViewById<TextView>(R.id.tv_company).text = data.scname
        // Each label is a fixed prefix joined to the raw field value, so a null field shows up as
        // the text "null" after the prefix.
        findViewById<TextView>(R.id.tv_receiver).text = "收货人：${data.sname}"
        findViewById<TextView>(R.id.tv_receiver_phone).text = "收货人电话：${data.sphone}"
        findViewById<TextView>(R.id.tv_receiver_address).text = "收货地址：${data.saddress}"
        findViewById<TextView>(R.id.tv_order_sn).text = "订单号：${data.orderid}"
        findViewById<TextView>(R.id.tv_out_lib_sn).text = "出库号：${data.cknum}"
        findViewById<TextView>(R.id.tv_out_lib_date).text = "出库日期：${data.ckdate}"
        findViewById<TextView>(R.id.tv_receive_sn).text = "提货号：${data.thnum}"
        findViewById<TextView>(R.id.tv_due).text = "负责人：${data.fzname}"
        findViewById<TextView>(R.id.tv_due_phone).text = "负责人电话：${data.fzphone}"
        findViewById<TextView>(R.id.tv_send_detail).text = "发货单详情：${data.eorderinfo_txt}"
        findViewById<TextView>(R.id.tv_sign_receiver).text = "签收人：${data.ereuname}"
        // The signature image goes through PicLoader with its corners rounded by 8dp converted to
        // pixels, so the radius matches across screen densities.
        PicLoader.with(this)
                .load("${data.ereimg}")
                .asCircle(SizeUtils.dp2px(8f))
                .into(findViewById<ImageView>(R.id.iv_sign_image))
        findViewById<TextView>(R.id.tv_poster).text = "快递名称：${data.fename}"
        findViewById<TextView>(R.id.tv_poster_sn).text = "快递单号：${data.fenum}"

    }
}
