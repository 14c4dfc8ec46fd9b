/*
 * Adds nothing to IContract.IMvpView, so the presenter needs only base view calls.
 */
package com.torroria.eagle.ui.user.myreport.other

import com.torroria.appcore.framework.mvp.IContract

interface IMemberReportsView : IContract.IMvpView
