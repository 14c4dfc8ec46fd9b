/*
 * Contract the holiday-detail presenter uses to read the application id and rejection reason, and
 * to report results.
 */
package com.torroria.eagle.ui.user.myapproval.holiday.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.ApplyInfo

interface IHolidayApplyDetailView : IContract.IMvpView {
    fun getBbid(): String

    fun getReason(): String

    fun showInfo(data: ApplyInfo)

    fun success()
}
