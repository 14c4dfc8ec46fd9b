package com.torroria.appcore.framework.mvp;

public interface IContract {

    /**
     * What every screen offers its presenter.
     */
    interface IMvpView {
        void showLoading();

        void showLoading(String msg);

        void hideLoading();

        /**
         * A load ended, successfully or not: the screen ends its loading, refresh or load-more state.
         */
        void onLoadFinish(boolean success);
    }
}
