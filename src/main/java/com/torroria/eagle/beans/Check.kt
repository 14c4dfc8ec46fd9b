/*
 * Holds one check record as nullable strings and derives a display label and a resource color from
 * its cstatus code.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R

data class Check(
        val cbbid: String?,
        val ccontent: String?,
        val cid: String?,
        val cstatus: String?,
        val ctime: String?,
        val cuid: String?,
        val cuname: String?
) {
    /**
     * cstatus "0" gives the pending label and "1" the approved one; any other value, null
     * included, gives the rejected label.
     */
    val status: String
        get() = when (cstatus) {
            "0" -> "待审核"
            "1" -> "已同意"
            else -> "已拒绝"
        }

    /**
     * Follows the same branches as status and reads the color from app resources on every access.
     */
    val statusColor: Int
        get() = when (cstatus) {
            "0" -> AppUtils.getResource().getColor(R.color.res_colorTextWarning)
            "1" -> AppUtils.getResource().getColor(R.color.res_colorTextSuccess)
            else -> AppUtils.getResource().getColor(R.color.res_colorTextError)
        }
}
