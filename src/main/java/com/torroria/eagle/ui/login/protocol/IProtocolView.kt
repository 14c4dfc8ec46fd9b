/*
 * View contract through which the protocol presenter hands fetched agreement text to the screen.
 */
package com.torroria.eagle.ui.login.protocol

import com.torroria.appcore.framework.mvp.IContract

interface IProtocolView : IContract.IMvpView {

    fun showProtocol(data: String)
}
