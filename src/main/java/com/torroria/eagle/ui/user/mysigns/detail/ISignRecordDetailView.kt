/*
 * Marker view for the sign record detail screen; adds nothing to the base MVP view.
 */
package com.torroria.eagle.ui.user.mysigns.detail

import com.torroria.appcore.framework.mvp.IContract

interface ISignRecordDetailView : IContract.IMvpView {
}
