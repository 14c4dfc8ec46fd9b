/*
 * Holds a nullable list of Check entries alongside one non-null Detail.
 */
package com.torroria.eagle.beans

data class ApplyInfo(
        val check: List<Check>?,
        val detail: Detail
)
