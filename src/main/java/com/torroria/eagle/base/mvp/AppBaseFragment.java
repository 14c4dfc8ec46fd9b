/*
 * Base for the app's fragments. onCreate builds the presenter and variables once per fragment
 * instance, and onCreateView inflates the layout without attaching it. onViewCreated then hands
 * that view to the subclass and loads data. The loading methods forward to the host activity when
 * it is an IMvpView and do nothing otherwise. onDestroy detaches the presenter.
 */
package com.torroria.eagle.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torroria.appcore.framework.mvp.IContract;

/**
 * A tab or page: the presenter and initVariable() when created, then the view from
 * bindContentRes(), initView(contentView) and loadData(). Loading is shown by the hosting screen.
 */
public abstract class AppBaseFragment<P extends AppBasePresenter<?>> extends Fragment implements IContract.IMvpView {
    protected P mPresenter;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = injectPresenter();
        initVariable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(bindContentRes(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs for each new view. initView and loadData run again when the view is rebuilt,
        // while initVariable does not.
        initView(contentView);
        loadData();
    }

    public View getContentView() {
        return contentView;
    }

    protected abstract int bindContentRes();

    protected abstract P injectPresenter();

    protected abstract void initVariable();

    protected abstract void initView(View contentView);

    protected abstract void loadData();

    @Override
    public void showLoading() {
        // getActivity() is null once the fragment is detached, and instanceof is then false, so
        // the call is dropped.
        if (getActivity() instanceof IContract.IMvpView) {
            ((IContract.IMvpView) getActivity()).showLoading();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (getActivity() instanceof IContract.IMvpView) {
            ((IContract.IMvpView) getActivity()).showLoading(msg);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof IContract.IMvpView) {
            ((IContract.IMvpView) getActivity()).hideLoading();
        }
    }

    @Override
    public void onLoadFinish(boolean success) {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Detaching in onDestroy, not onDestroyView, lets requests keep running while only the
        // view is gone.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
