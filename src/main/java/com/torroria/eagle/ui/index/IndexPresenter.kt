/*
 * Presenter for the home fragment, adding nothing to its base class.
 */
package com.torroria.eagle.ui.index

import com.torroria.eagle.base.mvp.AppBasePresenter

class IndexPresenter(view: IIndexView) : AppBasePresenter<IIndexView>(view)
