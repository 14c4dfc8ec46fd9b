/*
 * Immutable record of nine nullable string fields, with data-class equality, copy and toString.
 */
package com.torroria.eagle.beans

data class Message(
        val mcontent: String?,
        val mfuid: String?,
        val mfuname: String?,
        val mid: String?,
        val motime: String?,
        val mrtime: String?,
        val mstatus: String?,
        val mtitle: String?,
        val muid: String?
)
