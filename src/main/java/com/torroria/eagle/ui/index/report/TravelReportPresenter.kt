/*
 * Submits a daily work report gathered from the view, uploading any attached pictures first.
 * report() asks the view for pictures, text fields and leaders, then builds one Observable: with
 * pictures, each is compressed, Base64-encoded and uploaded, and the returned addresses are sent
 * with the report; without pictures, the report is sent directly. Loading is shown before the call
 * and hidden in finished, whatever the outcome. picturesAdapter displays the view's picture list
 * and sends delete taps back to the view.
 */
package com.torroria.eagle.ui.index.report

import android.util.Base64
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.appcore.utils.crypto.CodeFactory
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.entity.EmptyData
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.rxpanda.utils.GsonUtil
import io.reactivex.Observable
import kotlinx.android.synthetic.main.item_picture.view.*
import top.zibin.luban.Luban

class TravelReportPresenter(view: ITravelReportView) : AppBasePresenter<ITravelReportView>(view) {


    /**
     * Created lazily on first access; it only renders, and removing an item is left to the view's
     * deleteImage.
     */
    val picturesAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
            override fun convert(helper: BaseViewHolder, item: String) {
                with(helper.itemView) {
                    PicLoader.with(context).load(item).asCircle(SizeUtils.dp2px(8f)).into(iv_picture)
                    iv_delete.setOnClickListener {
                        // adapterPosition is read at click time, so a deletion targets the item's
                        // current index even after earlier items were removed.
                        mView?.deleteImage(helper.adapterPosition)
                    }
                }
            }
        }
    }


    fun report() {
        mView?.showLoading("提交中···")

        val observable: Observable<EmptyData>
        // The upload chain runs only for a non-empty list; otherwise the report goes out with the
        // view's picture list as JSON.
        if (!mView!!.getPictures().isEmpty()) {
            observable = Observable.just(mView!!.getPictures())
                    //压缩图片
                    .map { list ->
                        Luban.with(AppUtils.getContext())
                                .load(list)
                                .ignoreBy(200)
                                .get()
                    }
                    .flatMap { Observable.fromIterable(it) }
                    //转换base64，并且上传到服务器
                    .map { CodeFactory.BASE64.encodeFile(it, Base64.DEFAULT) }
                    .flatMap {
                        // flatMap merges uploads as they finish, so the collected address list
                        // follows completion order, which may differ from picture order.
                        api.uploadImage(authCode, it)
                                .doOnSubscribe { d -> addDisposable(d) }
                    }//服务器返回图片地址
                    .map { it.src }
                    .toList()
                    .flatMapObservable {
                        //提交到服务器
                        api.applyDailyReport(authCode,
                                UserUtils.getUser()?.userid,
                                UserUtils.getUser()?.realname,
                                mView?.getWorkDone(),
                                mView?.getWorkTodo(),
                                mView?.getWorkCoordinate(),
                                GsonUtil.gson().toJson(mView?.getLeaders()),
                                GsonUtil.gson().toJson(it))
                                .doOnSubscribe { d -> addDisposable(d) }
                    }
        } else {
            // Unlike the upload branch, this request's subscription is not passed to
            // addDisposable.
            observable = api.applyDailyReport(authCode,
                    UserUtils.getUser()?.userid,
                    UserUtils.getUser()?.realname,
                    mView?.getWorkDone(),
                    mView?.getWorkTodo(),
                    mView?.getWorkCoordinate(),
                    GsonUtil.gson().toJson(mView?.getLeaders()),
                    GsonUtil.gson().toJson(mView?.getPictures()))
        }

        observable.compose(RxScheduler.sync())
                .subscribe(object : AppCallback<EmptyData>() {
                    // Failures go to handelError; the loading indicator is still cleared by
                    // finished.
                    override fun onFail(e: ApiException) = handelError(e)

                    override fun onSuccess(data: EmptyData?) {
                        mView?.reportSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }

                })
    }



}
