/*
 * Immutable, Serializable holder for a travel sign record; every field is nullable, including all
 * four Int fields, so callers must handle missing values.
 */
package com.torroria.eagle.beans

import java.io.Serializable

data class TravelSign(val daddress: String?, val daddtime: String?, val dbfdx: String?, val dbfjg: String?,
                      val dbfsy: String?, val dbz: String?, val dcompanyid: Int?, val did: Int?,
                      val dimgs: String?, val dstatus: Int?, val duid: Int?, val duname: String?) : Serializable {
}
