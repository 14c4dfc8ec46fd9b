package com.torroria.eagle.beans

/**
 * Any value-carrying fields may be null; only image is non-null.
 */
data class ProductInfo(
        val cpbzgg: String?,
        val cpid: Int?,
        val cpintro: String?,
        val cpname: String?,
        val cpthumb: String?,
        val cptid: Int?,
        val cpunit: String?,
        val cpyy: String?
) {
    /**
     * Backslashes become slashes, so "a\b.jpg" gives ".../uploadfiles/a/b.jpg".
     */
    val image: String
        get() = "http://assets.example/uploadfiles/${cpthumb.toString().replace("\\", "/")}"
}
