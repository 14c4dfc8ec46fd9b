/*
 * Holds a Serializable record of nullable string fields and turns its private bbstatus code into a
 * display label and a text colour. Both mappings split on the same three cases: "1", "0", and
 * anything else, null included.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R
import java.io.Serializable

data class TravelApply(
        val bbaddtime: String?,
        val bbccsm: String?,
        val bbccsy: String?,
        val bbccts: String?,
        val bbcfcs: String?,
        val bbcompanyid: String?,
        val bbetime: String?,
        val bbid: String?,
        val bbjtgj: String?,
        val bbmdcs: String?,
        private val bbstatus: String?,
        val bbstime: String?,
        val bbtxry: String?,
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
     * Any value other than "1" or "0", including null or an unknown code, gets the third label.
     */
    val status: String
        get() = when (bbstatus) {
            "1" -> "已同意"
            "0" -> "进行中"
            else -> "已拒绝"
        }

    /**
     * Reads the colour from app resources on each access; keep its cases matched with status.
     */
    val statusColor: Int
        get() = when (bbstatus) {
            "1" -> AppUtils.getResource().getColor(R.color.res_colorTextSuccess)
            "0" -> AppUtils.getResource().getColor(R.color.res_colorTextWarning)
            else -> AppUtils.getResource().getColor(R.color.res_colorTextError)
        }
}
