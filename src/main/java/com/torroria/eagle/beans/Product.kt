/*
 * Holds one product record and derives the full address of its image.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R

data class Product(val cpbzgg: String?, val cpid: String?, val cpname: String?, val cpthumb: String?
                   , val cptid: String?, val cpunit: String?, val cpyy: String?, val typename: String?) {
    /**
     * Joins picture_base_url, "uploadfiles/" and cpthumb with backslashes turned into slashes; a
     * null cpthumb yields the text "null".
     */
    val image: String
        get() = AppUtils.getResource().getString(R.string.picture_base_url) + "uploadfiles/" + cpthumb.toString().replace("\\", "/")
}
