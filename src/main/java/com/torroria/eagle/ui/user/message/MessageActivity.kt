/*
 * Lists the user's messages in a pull-to-refresh RecyclerView. The adapter, the refresh/load-more
 * listener and the paging state all live in MessagePresenter, so this activity only wires them to
 * the view. loadData asks for the first page. bindRefresh returns the same rrv_sins view to the
 * base class.
 */
package com.torroria.eagle.ui.user.message

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.Message
import com.torroria.eagle.ui.user.message.detail.MessageDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView

class MessageActivity : AppBaseRefreshActivity<MessagePresenter>(), IMessageView {

    override fun injectPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    override fun initVariable() {
    }

    override fun initView() {
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).layoutManager = LinearLayoutManager(this)
        // The listener has to be the presenter's own, because it resets the page and loading flag
        // that getMessages reads.
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        findViewById<RefreshRecyclerView>(R.id.rrv_sins).adapter = mPresenter.messageAdapter
        // BaseQuickAdapter only fires child clicks for views registered with addOnClickListener,
        // which here is cl_content in the presenter's convert.
        mPresenter.messageAdapter.setOnItemChildClickListener { adapter, _, position ->
            val message = adapter.getItem(position) as Message
            val intent = Intent(this@MessageActivity, MessageDetailActivity::class.java)
            // The message id travels under the key "id"; the detail screen must read that same
            // key.
            intent.putExtra("id", message.mid)
            startActivity(intent)
        }
    }

    override fun loadData() {
        mPresenter.getMessages()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_message
    }

    override fun bindRefresh(): RefreshRecyclerView = findViewById(R.id.rrv_sins)
}
