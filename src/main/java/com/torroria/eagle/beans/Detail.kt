/*
 * Holds one record as a data class of string fields, giving generated equality, copy and toString.
 */
package com.torroria.eagle.beans

/**
 * Every field accepts null except bbqjsm, so construction with a null bbqjsm fails.
 */
data class Detail(
    val bbaddtime: String?,
    val bbccsm: String?,
    val bbccsy: String?,
    val bbccts: String?,
    val bbcfcs: String?,
    val bbcompanyid: String?,
    val bbcuid: String?,
    val bbetime: String?,
    val bbid: String?,
    val bbjtgj: String?,
    val bbmdcs: String?,
    val bbstatus: String?,
    val bbstime: String?,
    val bbtid: String?,
    val bbtxry: String?,
    val bbuid: String?,
    val bbuname: String?,
    val bbqjsm: String,
    val tname: String?
)
