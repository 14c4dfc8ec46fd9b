/*
 * Supplies the picture grid for the sign record detail screen. It is a lazily built adapter that
 * turns each stored image path into a full URL and loads it as a rounded image. The activity
 * attaches this adapter in initView and fills it in loadData, so both steps share one instance.
 */
package com.torroria.eagle.ui.user.mysigns.detail

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBasePresenter
import kotlinx.android.synthetic.main.item_picture.view.*

class SignRecordDetailPresenter(view: ISignRecordDetailView) : AppBasePresenter<ISignRecordDetailView>(view) {

    // lazy creates the adapter on first access and returns that same instance on every later read,
    // so the grid and the data refer to one object.
    val picturesAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // Example: item img\p1.jpg becomes picture_base_url followed directly by
                // img/p1.jpg, so the base string must end with its own separator.
                val itemView = helper.itemView
                // Server paths use backslashes; convert them for the URL
                PicLoader.with(itemView.context)
                        .load("${AppUtils.getResource().getString(R.string.picture_base_url)}${item.replace("\\", "/")}")
                        .asCircle(SizeUtils.dp2px(8f))
                        .into(itemView.iv_picture)
                // The item layout has a delete control, and this read-only detail screen hides it.
                itemView.iv_delete.visibility = View.GONE
            }
        }
    }

}
