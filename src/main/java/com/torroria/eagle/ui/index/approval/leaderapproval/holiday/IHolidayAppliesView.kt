/*
 * Contract for the holiday applications view; it adds no methods of its own.
 */
package com.torroria.eagle.ui.index.approval.leaderapproval.holiday

import com.torroria.appcore.framework.mvp.IContract

interface IHolidayAppliesView : IContract.IMvpView {
}
