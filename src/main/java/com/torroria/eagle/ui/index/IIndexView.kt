/*
 * Marks the home fragment's view contract; it adds no methods.
 */
package com.torroria.eagle.ui.index

import com.torroria.appcore.framework.mvp.IContract

interface IIndexView : IContract.IMvpView
