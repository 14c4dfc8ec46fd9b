/*
 * Daily report record whose did is a nullable Int, unlike the string did in DailyReport.
 */
package com.torroria.eagle.beans

data class DailyReportInfo(
        val daddtime: String?,
        val dc_xxt: String?,
        val dc_ywc: String?,
        val did: Int?,
        val dimgs: String?,
        val duid: String?,
        val duname: String?,
        val dc_wwc: String?
)
