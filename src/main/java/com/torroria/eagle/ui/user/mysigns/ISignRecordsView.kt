/*
 * Marker view contract for the sign records screen, adding nothing to IMvpView.
 */
package com.torroria.eagle.ui.user.mysigns

import com.torroria.appcore.framework.mvp.IContract

interface ISignRecordsView : IContract.IMvpView {

}
