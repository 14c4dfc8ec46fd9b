/*
 * Lets the presenter pull the report id from the screen and push the loaded report back.
 */
package com.torroria.eagle.ui.user.myreport.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.DailyReportInfo

interface ITravelReportDetailView : IContract.IMvpView {

    fun getReportId(): String

    fun showInfo(data: DailyReportInfo)
}
