/*
 * Marker MVP view contract for the travel reports screen; it adds no methods.
 */
package com.torroria.eagle.ui.user.myreport

import com.torroria.appcore.framework.mvp.IContract

interface ITravelReportsView : IContract.IMvpView
