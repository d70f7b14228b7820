/*
 * Lets a host receive the fragment that is currently selected, as a BaseFragment.
 */
package com.caltaren.smartkitty.data.listener;

import com.caltaren.smartkitty.data.base.BaseFragment;

public interface BackHandledInterface {
    void setSelectedFragment(BaseFragment selectedFragment);
}
