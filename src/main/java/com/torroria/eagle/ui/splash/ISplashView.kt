/*
 * Declares the splash screen's view contract, adding nothing to IContract.IMvpView.
 */
package com.torroria.eagle.ui.splash

import com.torroria.appcore.framework.mvp.IContract

interface ISplashView : IContract.IMvpView
