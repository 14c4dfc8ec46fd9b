// A small stand-in for SmartRefreshLayout 1.x's RefreshState, written from this app's calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
