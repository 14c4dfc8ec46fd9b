/*
 * Seven nullable fields, where mfuid, mid and muid are Int, unlike Message's strings.
 */
package com.torroria.eagle.beans

data class MessageInfo(
    val mcontent: String?,
    val mfuid: Int?,
    val mfuname: String?,
    val mid: Int?,
    val mrtime: String?,
    val mtitle: String?,
    val muid: Int?
)
