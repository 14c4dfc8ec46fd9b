/*
 * Puts a RecyclerView it creates itself inside a SmartRefreshLayout, so layouts need to declare no
 * child. The layout manager and adapter calls go straight to that inner list, and setCanRefresh
 * turns pull-down refresh on or off.
 */
package com.torroria.uires.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A pull-to-refresh layout around one RecyclerView: pull down to refresh, push up at the end to
 * load more.
 */
public class RefreshRecyclerView extends SmartRefreshLayout {

    private final RecyclerView recyclerView;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Over-scroll effects are turned off for the list, which leaves pull gestures at the edges
        // to the refresh layout.
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives callers the inner list for anything the delegating methods do not cover, such as
     * finding view holders by adapter position.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnableRefresh(canRefresh);
    }
}
