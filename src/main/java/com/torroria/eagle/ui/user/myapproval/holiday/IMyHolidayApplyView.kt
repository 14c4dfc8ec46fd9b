/*
 * Empty view contract that types the presenter of the holiday-apply list screen.
 */
package com.torroria.eagle.ui.user.myapproval.holiday

import com.torroria.appcore.framework.mvp.IContract

interface IMyHolidayApplyView : IContract.IMvpView {
}
