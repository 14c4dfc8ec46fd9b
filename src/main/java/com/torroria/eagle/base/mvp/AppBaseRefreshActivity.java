package com.torroria.eagle.base.mvp;

import com.torroria.uires.widget.recyclerview.RefreshRecyclerView;

/**
 * A list screen: onLoadFinish also ends the refresh and load-more state of bindRefresh().
 */
public abstract class AppBaseRefreshActivity<P extends AppBasePresenter<?>> extends AppBaseActivity<P> {

    protected abstract RefreshRecyclerView bindRefresh();

    @Override
    public void onLoadFinish(boolean success) {
        super.onLoadFinish(success);
        RefreshRecyclerView refresh = bindRefresh();
        if (refresh != null) {
            refresh.finishRefresh(success);
            refresh.finishLoadMore(success);
        }
    }
}
