/*
 * Lets a presenter read the sign-in form's chosen images and text fields, and call back on success
 * or image removal.
 */
package com.torroria.eagle.ui.index.sign

import com.torroria.appcore.framework.mvp.IContract

interface ITravelSignView : IContract.IMvpView {
    fun getPictures(): List<String>
    fun getAddress(): String
    fun getVisitPerson(): String
    fun getVisitReason(): String
    fun getVisitResult(): String
    fun getNote(): String
    fun signSuccess()
    fun deleteImage(position: Int)
}
