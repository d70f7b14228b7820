/*
 * Activity whose initComponent and loadData hooks are both empty, so it sets no layout and loads
 * nothing.
 */
package com.caltaren.smartkitty.intelligent.training;

import android.os.Bundle;

import com.caltaren.smartkitty.data.base.BaseActivity;

public class PxLiveActivity extends BaseActivity {
    @Override
    protected void initComponent() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}
