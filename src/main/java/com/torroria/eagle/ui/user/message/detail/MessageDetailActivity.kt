/*
 * Shows a single message: it reads the message id from the launching intent, asks the presenter to
 * fetch that message, and fills three text views when the presenter calls back.
 */
package com.torroria.eagle.ui.user.message.detail

import android.widget.TextView

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.MessageInfo

class MessageDetailActivity : AppBaseActivity<MessageDetailPresenter>(), IMessageDetailView {

    private lateinit var messageId: String

    override fun injectPresenter(): MessageDetailPresenter = MessageDetailPresenter(this)

    override fun initView() {
    }

    override fun initVariable() {
        // loadData passes this value to the presenter, so it must be read before loadData runs.
        messageId = intent.getStringExtra("id")
    }

    override fun loadData() {
        mPresenter.getMessage(messageId)
    }

    override fun showMessage(data: MessageInfo) {
        findViewById<TextView>(R.id.tv_message_title).text = data.mtitle
        findViewById<TextView>(R.id.tv_time).text = data.mrtime
        findViewById<TextView>(R.id.tv_message).text = data.mcontent
    }

    override fun bindContentRes(): Int = R.layout.activity_message_detail
}
