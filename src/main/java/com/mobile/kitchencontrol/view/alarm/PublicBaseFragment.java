/*
 * Base for ViewPager pages: lazyLoad runs every time the page becomes the visible one, not just
 * once, and isVisible tracks the latest hint.
 */
package com.mobile.kitchencontrol.view.alarm;

import com.mobile.kitchencontrol.base.BaseFragment;

/**
 * 懒加载Fragment：ViewPager中的页面可见时才加载数据
 */
public abstract class PublicBaseFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
