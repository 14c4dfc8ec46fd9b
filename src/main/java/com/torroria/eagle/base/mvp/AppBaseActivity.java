/*
 * Base for the app's screens. It runs the subclass's setup steps in a fixed order in onCreate and
 * acts as the presenter's IMvpView, with a loading dialog built on first use. It can also switch
 * fragments in a container. onDestroy hides that dialog and detaches the presenter, which clears
 * the requests it still holds.
 */
package com.torroria.eagle.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torroria.appcore.framework.mvp.IContract;
import com.torroria.eagle.R;
import com.torroria.uires.widget.TitleBar;

/**
 * The screens' template: setContentView(bindContentRes()), the presenter from injectPresenter()
 * (may be null), then initVariable(), initView() and loadData(). mToolbar is the layout's title
 * bar, null on screens without one.
 */
public abstract class AppBaseActivity<P extends AppBasePresenter<?>> extends AppCompatActivity implements IContract.IMvpView {
    protected P mPresenter;
    protected TitleBar mToolbar;
    private Dialog loading;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindContentRes());
        // Looked up after setContentView. A layout without R.id.title_bar leaves it null.
        mToolbar = findViewById(R.id.title_bar);
        if (mToolbar != null) {
            mToolbar.setTitle(getTitle());
        }
        // The presenter is made before initVariable, initView and loadData, so each of them can
        // use mPresenter.
        mPresenter = injectPresenter();
        initVariable();
        initView();
        loadData();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    protected abstract int bindContentRes();

    protected abstract P injectPresenter();

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Hides from (if any) and shows to in the container, adding it the first time; returns to.
     */
    public Fragment switchFragment(int containerId, Fragment from, Fragment to) {
        // Passing the same fragment twice is a no-op, so no empty transaction is committed.
        if (from == to) {
            return to;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        // A fragment that was added once is only shown again. It keeps its view and state, and no
        // second copy is added.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        // Allows the switch after the state is saved, but the switch can be lost if the activity
        // is restored.
        transaction.commitAllowingStateLoss();
        return to;
    }

    @Override
    public void showLoading() {
        showLoading("加载中···");
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built on first use and reused, so later calls only change its text.
        if (loading == null) {
            LinearLayout box = new LinearLayout(this);
            box.setGravity(Gravity.CENTER_VERTICAL);
            // Padding is given in raw pixels, not density-independent units.
            box.setPadding(48, 36, 48, 36);
            box.addView(new ProgressBar(this));
            loadingText = new TextView(this);
            loadingText.setPadding(32, 0, 0, 0);
            box.addView(loadingText);
            loading = new Dialog(this);
            loading.setCancelable(false);
            loading.setContentView(box);
        }
        loadingText.setText(msg);
        // Showing the dialog is skipped for an activity that is finishing.
        if (!isFinishing()) {
            loading.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onLoadFinish(boolean success) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to a destroyed activity.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
