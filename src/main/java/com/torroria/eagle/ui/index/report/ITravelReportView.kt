/*
 * Form contract for the travel report. The presenter reads the entered texts, chosen leader ids
 * and picture paths through it, then calls back reportSuccess or deleteImage.
 */
package com.torroria.eagle.ui.index.report

import com.torroria.appcore.framework.mvp.IContract

interface ITravelReportView : IContract.IMvpView {
    fun getWorkDone(): String
    fun getWorkTodo(): String
    fun getWorkCoordinate(): String
    fun getLeaders(): List<String>
    fun getPictures(): List<String>
    fun reportSuccess()
    fun deleteImage(position: Int)
}
