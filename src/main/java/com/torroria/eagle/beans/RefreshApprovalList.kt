/*
 * Wraps one Int, type, with equality and hashing by that value.
 */
package com.torroria.eagle.beans

data class RefreshApprovalList(val type: Int)
