package com.torroria.eagle.ui.index.approval.holiday

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.HolidayType

interface IHolidayApplyView : IContract.IMvpView {

    fun setTypes(types: List<HolidayType>)

    /**
     * Kotlin exposes these getters as properties, so the presenter reads them as type, startTime
     * and so on.
     */
    fun getType(): String?

    fun getStartTime(): String?

    fun getEndTime(): String?

    fun getHours(): String?

    fun getRemarks(): String?

    fun getLeaders(): List<String>?

    fun submitSuccess()

}
