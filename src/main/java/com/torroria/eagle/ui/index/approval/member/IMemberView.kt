/*
 * Exposes the member ids already selected, which the presenter reads.
 */
package com.torroria.eagle.ui.index.approval.member

import com.torroria.appcore.framework.mvp.IContract

interface IMemberView : IContract.IMvpView {
    val checkedIds: ArrayList<String>
}
