// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by a registry):
// the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    boolean autoLoadmore();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    boolean isRefreshing();
}
