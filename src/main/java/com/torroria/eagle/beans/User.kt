/*
 * Serializable user record whose raw status is private and read only through a label mapping in
 * which null falls into the business-trip case.
 */
package com.torroria.eagle.beans

import java.io.Serializable

/**
 * As a data class, its equals, hashCode, toString and copy still include the private status, and
 * only position is non-null.
 */
data class User(val authstatus: String?, val clientid: String?, val companyid: String?, val companyname: String?, val email: String?, val headimg: String?,
                val mobile: String?, val realname: String?, val roleid: String?, private val status: String?, val userid: String?, val username: String?,
                val position: String) : Serializable {
    // "1" means at work, anything else means on a business trip
    fun getStatus(): String = if (status == "1") "上班中" else "出差中"
}
