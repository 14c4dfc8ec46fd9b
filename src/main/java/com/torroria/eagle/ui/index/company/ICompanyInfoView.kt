/*
 * Adds a callback that receives fetched company information for display.
 */
package com.torroria.eagle.ui.index.company

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.CompanyInfo

interface ICompanyInfoView : IContract.IMvpView {
    fun showInfo(data: CompanyInfo)
}
