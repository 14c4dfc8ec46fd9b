package com.torroria.eagle.beans

data class Product(val cpbzgg: String?, val cpid: String?, val cpname: String?, val cpthumb: String?
                   , val cptid: String?, val cpunit: String?, val cpyy: String?, val typename: String?) {
    /**
     * Backslashes become forward slashes, so "a\b.jpg" yields ".../uploadfiles/a/b.jpg".
     */
    val image: String
        get() = "http://images.example/uploadfiles/" + cpthumb.toString().replace("\\", "/")
}
