/*
 * Immutable data class of nine nullable fields: seven strings, two Long values and a string list.
 */
package com.torroria.eagle.beans

data class HolidayApplyBody(
    val authcode: String?,
    val bbuid: String?,
    val bbuname: String?,
    val bbtid: String?,
    val bbstime: Long?,
    val bbetime: Long?,
    val bbqjts: String?,
    val bbqjsm: String?,
    val touids: List<String>?
)
