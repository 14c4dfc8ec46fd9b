/*
 * Holds one order record, with every field a nullable string except fename, and turns the raw
 * estatus code into a display label through status.
 */
package com.torroria.eagle.beans

/**
 * Because estatus is private, callers read the order state only through status, yet the generated
 * equals, hashCode and copy still include it.
 */
data class Order(val ckdate: String?
                 , val cknum: String?
                 , val eaddtime: String?
                 , val eadduid: String?
                 , val eadduname: String?
                 , val eid: String?
                 , val eismobile: String?
                 , val enote: String?
                 , val enumber: String?
                 , val eorderinfo: String?
                 , val eorderinfo_txt: String?
                 , val eproductid: String?
                 , val ereimg: String?
                 , val eretime: String?
                 , val ereuid: String?
                 , val ereuname: String?
                 , private val estatus: String?
                 , val faddress: String?
                 , val fcname: String?
                 , val feid: String?
                 , val fenum: String?
                 , val fname: String?
                 , val fphone: String?
                 , val fzname: String?
                 , val fzphone: String?
                 , val fzuid: String?
                 , val orderid: String?
                 , val saddress: String?
                 , val scname: String?
                 , val sname: String?
                 , val sphone: String?
                 , val thnum: String?
                 , val fename: String
                 ) {

    /**
     * Maps the raw code to a Chinese label: "0" gives shipped, "1" gives signed for, and null or
     * any other code gives an empty string, so estatus "2" yields "".
     */
    val status: String
        get() =
            when (estatus) {
                "0" -> "已发货"
                "1" -> "已签收"
                else -> ""
            }
}
