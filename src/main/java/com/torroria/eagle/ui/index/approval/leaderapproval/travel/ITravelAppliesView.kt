/*
 * Empty view contract that the travel-apply list fragment gives its presenter.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.travel

import com.torroria.appcore.framework.mvp.IContract

interface ITravelAppliesView : IContract.IMvpView
