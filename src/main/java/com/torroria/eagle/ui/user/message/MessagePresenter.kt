/*
 * Fetches the current user's messages one page at a time and feeds them to a BaseQuickAdapter. The
 * page and showLoading state is shared by getMessages and the refresh and load-more callbacks. A
 * refresh resets paging to the first page, and a load-more continues from the current page.
 * getMessages is the single fetch path: it replaces the list on page 1, appends otherwise, then
 * reports completion to the view.
 */
package com.torroria.eagle.ui.user.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.eagle.R
import com.torroria.eagle.api.AppCallback
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.beans.Message
import com.torroria.eagle.utils.UserUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import android.widget.TextView

class MessagePresenter(view: IMessageView) : AppBasePresenter<IMessageView>(view) {
    /**
     * This is the next page to request, counting from 1. It only advances after a non-empty
     * result.
     */
    private var page = 1
    /**
     * Starts true so that the first fetch from loadData shows the view's loading indicator. Any
     * pull gesture sets it false, and this class never sets it back to true.
     */
    var showLoading = true
    val refreshLoader by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more leaves the page untouched, because it already points one past the last
                // loaded page.
                showLoading = false
                getMessages()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoading = false
                // Resetting to 1 makes onSuccess replace the list rather than append to it.
                page = 1
                getMessages()
            }

        }
    }
    val messageAdapter by lazy {
        object : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message) {
            override fun convert(helper: BaseViewHolder, item: Message) {
                helper.itemView.apply {
                    findViewById<TextView>(R.id.tv_title).text = item.mtitle
                    findViewById<TextView>(R.id.tv_content).text = item.mcontent
                    findViewById<TextView>(R.id.tv_note).text = item.mrtime
                    helper.addOnClickListener(R.id.cl_content)
                }
            }
        }
    }

    fun getMessages() {
        if (showLoading) {
            mView?.showLoading()
        }
        // The subscription is handed to addDisposable as it starts.
        api
                .getMessages(authCode, UserUtils.getUser()?.userid, page)
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<Message>>() {
                    override fun onSuccess(data: List<Message>) {
                        // Example: page 1 returns 10 items, so the list is replaced and page
                        // becomes 2. A load-more then returns 10, which are appended, and page
                        // becomes 3. If that page returns nothing, page stays 3 and the next
                        // load-more asks for page 3 again.
                        if (page == 1) {
                            messageAdapter.setNewData(data)
                        } else {
                            messageAdapter.addData(data)
                        }
                        if (data.isNotEmpty()) {
                            page++
                        }
                    }

                    override fun onFail(e: ApiException) {
                        handelError(e)
                    }

                    // The success flag goes straight to the view's onLoadFinish.
                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }

                })
    }

}
