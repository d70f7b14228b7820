/*
 * Calls lazyLoad each time the fragment becomes the visible page, and records visibility in
 * isVisible.
 */
package com.caltaren.smartkitty.data.base;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：ViewPager把页面切到用户眼前时（setUserVisibleHint）才调用lazyLoad
 */
public abstract class LazyFragment extends Fragment {
    /**
     * 当前页面是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // This can fire before onCreateView and again on every return to the page, so lazyLoad may
        // run many times.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 页面可见时加载数据；子类自行判断视图是否已创建
     */
    protected abstract void lazyLoad();
}
