package com.torroria.eagle.ui.user

import com.torroria.appcore.framework.mvp.IContract

/**
 * Description：标题栏为用户信息展示，
 * 下面列表：签到记录、消息通知、日志、申报、设置
 */
interface IUserView : IContract.IMvpView
