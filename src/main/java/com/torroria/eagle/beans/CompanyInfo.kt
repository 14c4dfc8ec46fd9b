package com.torroria.eagle.beans

data class CompanyInfo(
        val companybanner: String?,
        val companyid: Int?,
        val companyintro: String?,
        val companylogo: String?,
        val companyname: String?
) {
    fun getBanner(): String {
        // Backslashes become forward slashes, so a\b.png is appended to the base as a/b.png.
        return "http://uploads.example/uploadfiles/${companybanner.toString().replace("\\", "/")}"
    }
}
