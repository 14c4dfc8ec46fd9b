/*
 * Immutable record of three nullable strings that a picker can list through its display text.
 */
package com.torroria.eagle.beans

import com.contrarywind.interfaces.IPickerViewData

data class HolidayType(
    val tid: String?,
    val tname: String?,
    val torder: String?
) : IPickerViewData {
    /**
     * A null tname displays as the text "null".
     */
    override fun getPickerViewText(): String {
        return tname.toString()
    }
}
