package com.torroria.eagle.base.mvp;

import com.torroria.appcore.framework.mvp.IContract;
import com.torroria.appcore.utils.system.AppUtils;
import com.torroria.eagle.R;
import com.torroria.eagle.api.ApiService;
import com.torroria.rxpanda.RxPanda;
import com.torroria.rxpanda.exception.ApiException;
import com.torroria.uires.msgwindow.Toaster;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen's presenter: holds the screen as mView, reaches the API, and keeps the requests it
 * starts so that they end with the screen.
 */
public class AppBasePresenter<V extends IContract.IMvpView> {
    private static ApiService api;
    protected V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AppBasePresenter(V view) {
        mView = view;
    }

    public ApiService getApi() {
        synchronized (AppBasePresenter.class) {
            if (api == null) {
                api = RxPanda.retrofit().create(ApiService.class);
            }
            return api;
        }
    }

    public String getAuthCode() {
        return AppUtils.getResource().getString(R.string.api_auth_code);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Shows the failed request's message.
     */
    public void handelError(ApiException e) {
        Toaster.msg(e.getMsg()).showError();
    }

    /**
     * Ends the requests still running; called when the screen goes.
     */
    public void detachView() {
        disposables.clear();
    }
}
