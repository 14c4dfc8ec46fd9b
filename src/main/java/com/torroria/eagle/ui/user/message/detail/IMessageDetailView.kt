/*
 * View contract that receives one fetched MessageInfo and puts it on screen.
 */
package com.torroria.eagle.ui.user.message.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.MessageInfo

interface IMessageDetailView : IContract.IMvpView {

    fun showMessage(data: MessageInfo)
}
