/*
 * Submits a travel sign-in through the api and shows progress on the view. When the view holds
 * pictures, it compresses them, uploads each one as Base64 and collects the returned src values
 * into a JSON list for the sign call; otherwise it calls sign directly. Loading is shown before
 * the request starts and hidden in the finished callback. It also provides a picture list adapter
 * whose delete buttons send the row position back to the view.
 */
package com.torroria.eagle.ui.index.sign

import android.util.Base64
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.torroria.uires.widget.ProportionImageView
import io.reactivex.Observable
import top.zibin.luban.Luban

class TravelSignPresenter(view: ITravelSignView) : AppBasePresenter<ITravelSignView>(view) {

    fun sign() {
        mView?.showLoading("打卡中")
        // The branch depends on getPictures being non-empty, so the else branch sends that empty
        // list serialized by Gson as the pictures argument.
        val observable = if (!mView!!.getPictures().isEmpty()) {
            // compress and upload every picture, then sign with the uploaded picture urls
            Observable.just(mView!!.getPictures())
                    .map { files -> Luban.with(AppUtils.getContext()).load(files).ignoreBy(200).get() }
                    .flatMap { list -> Observable.fromIterable(list) }
                    .map { file -> CodeFactory.BASE64.encodeFile(file, Base64.DEFAULT) }
                    .flatMap { base64 -> api.uploadImage(authCode, base64).doOnSubscribe { addDisposable(it) } }
                    .map { img -> img.src }
                    .toList()
                    .flatMapObservable {
                        // toList waits for every upload's src before this single sign call is
                        // made, so one failed upload ends the whole chain without signing.
                        api.sign(authCode, UserUtils.getUser()?.userid, UserUtils.getUser()?.realname, mView?.getAddress()
                                , mView?.getVisitPerson(), mView?.getVisitReason(),
                                mView?.getVisitResult(), mView?.getNote(), GsonUtil.gson().toJson(it))
                                .doOnSubscribe { addDisposable(it) }
                    }
        } else {
            api.sign(authCode, UserUtils.getUser()?.userid, UserUtils.getUser()?.realname, mView?.getAddress()
                    , mView?.getVisitPerson(), mView?.getVisitReason(),
                    mView?.getVisitResult(), mView?.getNote(), GsonUtil.gson().toJson(mView?.getPictures()))
        }

        // addDisposable registers the outer subscription so the presenter can dispose of it,
        // alongside the inner upload and sign subscriptions.
        observable.doOnSubscribe { addDisposable(it) }.compose(RxScheduler.sync()).subscribe(object : AppCallback<EmptyData>() {
            override fun onSuccess(entity: EmptyData) {
                mView?.signSuccess()
            }

            override fun onFail(error: ApiException) {
                handelError(error)
            }

            // finished receives the success flag, so hideLoading runs whether the sign succeeded
            // or failed.
            override fun finished(isSuccess: Boolean) {
                mView?.hideLoading()
            }
        })
    }

    /**
     * lazy builds the adapter on first access and reuses that same instance afterwards.
     */
    val picturesAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val itemView = helper.itemView
                PicLoader.with(itemView.context).load(item).asCircle(SizeUtils.dp2px(8f)).into(itemView.findViewById<ProportionImageView>(R.id.iv_picture))
                itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    // adapterPosition is read at click time rather than bind time, so the index
                    // stays current after earlier rows are removed.
                    mView?.deleteImage(helper.adapterPosition)
                }
            }
        }
    }
}
