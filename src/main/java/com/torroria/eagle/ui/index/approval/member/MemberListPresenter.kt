/*
 * Loads the member list, marks each member whose userid is in the view's checkedIds, and shows it
 * in a lazily built adapter. Each row's checkbox writes straight into its Member's isChecked, so
 * the adapter's data holds the current selection, and getSelectedMembers collects it from there.
 */
package com.torroria.eagle.ui.index.approval.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.Member
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_member.view.*

class MemberListPresenter(view: IMemberView) : AppBasePresenter<IMemberView>(view) {

    // Built on first access, when the activity binds it to the RecyclerView; getMembers and
    // getSelectedMembers share this instance and its data list.
    val memberAdapters: BaseQuickAdapter<Member, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Member, BaseViewHolder>(R.layout.item_member) {
            override fun convert(helper: BaseViewHolder, item: Member) {
                helper.itemView.run {
                    tv_name.text = item.realname
                    // detach the recycled listener so it does not write into the previous item
                    cb_check.setOnCheckedChangeListener(null)
                    cb_check.isChecked = item.isChecked
                    cb_check.setOnCheckedChangeListener { _, isChecked -> item.isChecked = isChecked }
                }
            }
        }
    }

    fun getMembers() {
        mView?.showLoading()
        api.getMembers(authCode, UserUtils.getUser()?.userid)
                .doOnSubscribe { disposable: Disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<Member>?>() {
                    override fun onFail(e: ApiException) = handelError(e)

                    // A null list skips the marking and goes to setNewData unchanged.
                    override fun onSuccess(data: List<Member>?) {
                        // pre-check the members that were passed in as already selected
                        data?.forEach {
                            it.isChecked = mView!!.checkedIds.contains(it.userid)
                        }
                        memberAdapters.setNewData(data)
                    }

                    // Hides the loading indicator shown at the start of getMembers; the success
                    // flag is not used here.
                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }

    // Returns a new list, in adapter order, of only the checked members; it is empty if none are
    // checked or nothing has loaded yet.
    fun getSelectedMembers(): ArrayList<Member> {
        return ArrayList<Member>().apply {
            memberAdapters.data.forEach {
                if (it.isChecked) {
                    add(it)
                }
            }
        }
    }
}
