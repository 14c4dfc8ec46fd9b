package com.torroria.eagle.ui.index.approval.holiday

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.HolidayType

interface IHolidayApplyView : IContract.IMvpView {

    fun setTypes(types: List<HolidayType>)

    /**
     * The presenter calls these getters when it submits the form.
     */
    fun getType(): String?

    fun getStartTime(): String?

    fun getEndTime(): String?

    fun getHours(): String?

    fun getRemarks(): String?

    fun getLeaders(): List<String>?

    fun submitSuccess()

}
