/*
 * Abstract base for the app's fragments; its onResume only calls the superclass.
 */
package com.caltaren.smartkitty.data.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();

    }
}
