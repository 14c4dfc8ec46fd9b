/*
 * Holds the fields of a travel application request body: nullable strings, two nullable Long
 * values and two nullable mutable string lists.
 */
package com.torroria.eagle.beans

data class TravelApplyBody(val authcode: String?, val bbuid: String?, val bbuname: String?, val bbccsy: String?, val bbjtgj: String?,
                           val bbcfcs: String?, val bbmdcs: String?, val bbstime: Long?, val bbetime: Long?, val bbccts: String?,
                           val bbccsm: String?, val bbtxry: MutableList<String>?, val touids: MutableList<String>?)
