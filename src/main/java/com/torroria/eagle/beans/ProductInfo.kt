/*
 * Holds a product as nullable fields and builds its image URL from cpthumb and a base URL
 * resource.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R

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
     * Rebuilt on each access; "a\b.jpg" gives base + "uploadfiles/a/b.jpg", and a null cpthumb
     * becomes "null".
     */
    val image: String
        get() = "${AppUtils.getResource().getString(R.string.picture_base_url)}uploadfiles/${cpthumb.toString().replace("\\", "/")}"
}
