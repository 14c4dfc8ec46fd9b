/*
 * Marker view contract that adds nothing to the base MVP view interface.
 */
package com.torroria.eagle.ui.user.myapproval.travel

import com.torroria.appcore.framework.mvp.IContract

interface IMyTravelApplyView : IContract.IMvpView {
}
