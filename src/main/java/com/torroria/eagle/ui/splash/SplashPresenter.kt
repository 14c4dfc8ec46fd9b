/*
 * Presenter for the splash view that adds nothing to AppBasePresenter.
 */
package com.torroria.eagle.ui.splash

import com.torroria.eagle.base.mvp.AppBasePresenter

class SplashPresenter(view: ISplashView) : AppBasePresenter<ISplashView>(view) {

}
