/*
 * Holds one daily report entry, with every field a nullable string, including did and uid.
 */
package com.torroria.eagle.beans

data class DailyReport(
        val daddtime: String?,
        val dc_xxt: String?,
        val dc_ywc: String?,
        val did: String?,
        val dimgs: String?,
        val dc_wwc: String?,
        val uid: String?,
        val uname: String?
)
