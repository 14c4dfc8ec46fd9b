/*
 * Declares the message list's view contract with no members of its own.
 */
package com.torroria.eagle.ui.user.message

import com.torroria.appcore.framework.mvp.IContract

interface IMessageView : IContract.IMvpView
