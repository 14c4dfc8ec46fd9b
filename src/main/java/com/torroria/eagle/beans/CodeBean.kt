/*
 * Carries a nullable code string with a nullable integer time.
 */
package com.torroria.eagle.beans

data class CodeBean(
        val code: String?,
        val time: Int?
)
