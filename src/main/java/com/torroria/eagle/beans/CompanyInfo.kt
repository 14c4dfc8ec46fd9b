/*
 * Holds company profile fields and builds a full banner image URL from a base URL string resource.
 */
package com.torroria.eagle.beans

import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.R

data class CompanyInfo(
        val companybanner: String?,
        val companyid: Int?,
        val companyintro: String?,
        val companylogo: String?,
        val companyname: String?
) {
    fun getBanner(): String {
        // Backslashes become forward slashes, and a null banner puts the text "null" into the
        // path.
        return "${AppUtils.getResource().getString(R.string.picture_base_url)}uploadfiles/${companybanner.toString().replace("\\", "/")}"
    }
}
