/*
 * Declares what a travel application detail screen supplies (application id, refusal text) and
 * what it receives (loaded ApplyInfo, completion signal).
 */
package com.torroria.eagle.ui.user.myapproval.travel.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.ApplyInfo

interface ITravelApplyDetailView:IContract.IMvpView {
    fun getBbid(): String
    fun getReason(): String
    fun success()
    fun showInfo(data:ApplyInfo)
}
