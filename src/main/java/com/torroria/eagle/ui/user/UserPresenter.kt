/*
 * Presenter for the user screen that adds nothing to AppBasePresenter.
 */
package com.torroria.eagle.ui.user

import com.torroria.eagle.base.mvp.AppBasePresenter

class UserPresenter(view: IUserView) : AppBasePresenter<IUserView>(view)
