/*
 * Serializable picker record of four nullable strings and a mutable isChecked flag, which equals
 * and hashCode also include.
 */
package com.torroria.eagle.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class Member(
    val headimg: String?,
    val realname: String?,
    val userid: String?,
    val username: String?,
    var isChecked: Boolean
) : IPickerViewData, Serializable {
    /**
     * A null realname displays as the text "null".
     */
    override fun getPickerViewText(): String {
        return realname.toString()
    }
}
