/*
 * Carries one serializable record whose raw status code stays private and is read only through
 * derived label and colour properties.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import java.io.Serializable

data class HolidayApply(
    val bbaddtime: String?,
    val bbcompanyid: String?,
    val bbetime: String?,
    val bbid: String?,
    val bbqjsm: String?,
    val bbqjts: String?,
    private val bbstatus: String?, // 0进行中，1通过，其余拒绝
    val bbstime: String?,
    val bbtid: String?,
    val bbuid: String?,
    val bbuname: String?,
    val cbbid: String?,
    val ccontent: String?,
    val cid: String?,
    val cstatus: String?,
    val ctime: String?,
    val cuid: String?,
    val cuname: String?,
    val tname: String?
) : Serializable {

    /**
     * Code "0" gives in progress, "1" agreed, and any other value, null included, refused.
     */
    val status: String
        get() = when (bbstatus) {
            "0" -> "进行中"
            "1" -> "已同意"
            else -> "已拒绝"
        }

    /**
     * Follows the same mapping as status to pick warning, success or error colour, read from
     * resources on each access.
     */
    val statusColor: Int
        get() = when (bbstatus) {
            "0" -> AppUtils.getResource().getColor(R.color.res_colorTextWarning)
            "1" -> AppUtils.getResource().getColor(R.color.res_colorTextSuccess)
            else -> AppUtils.getResource().getColor(R.color.res_colorTextError)
        }
}
