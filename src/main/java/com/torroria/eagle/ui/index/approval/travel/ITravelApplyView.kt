/*
 * Contract between the travel application screen and its presenter: the view returns each form
 * field as a string and leader ids as a list, and receives type choices and submit success.
 */
package com.torroria.eagle.ui.index.approval.travel

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.eagle.beans.HolidayType

interface ITravelApplyView : IContract.IMvpView{

    fun getJtgj(): String

    fun getType(): String

    fun getCcsy(): String

    fun setTypes(types: List<HolidayType>)
    fun getDeparture(): String
    fun getTarget(): String
    fun getStartTime(): String
    fun getEndTime(): String
    fun getFellow(): String
    fun getDays(): String
    fun getRemark(): String

    fun getLeaderIds(): List<String>

    fun submitSuccess()
}
