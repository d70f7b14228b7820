/*
 * Lets the user pick a car model from a server list or type a custom name, and returns the choice
 * to the caller. CarTypeCase results are flattened group by group into mData, and a blank
 * placeholder item is added at the end, which the adapter shows as a free-text row. Row taps
 * toggle mChecked, while each text change in the free-text row arrives as a string in mType.
 * Confirming returns result code 99 with a "car_type" extra, preferring typed text over a ticked
 * row, or result code 0 when neither is set.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.carmodel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.cartype.usecase.CarTypeCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.cartype.BCarResult;
import com.caltaren.smartkitty.data.model.consultant.cartype.BGroupList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:品牌列表选择
 */
public class CarModelSelectActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, ItemClickDataListener<String> {

    private CarModelSelectAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private TextView mYes;
    private List<BGroupList> mData;//汽车类型列表
    /**
     * Currently ticked item; null when nothing is ticked.
     */
    private BGroupList mChecked;
    /**
     * Latest trimmed text from the custom-name row; when it is not empty, it takes precedence on
     * confirm.
     */
    private String mType;//车型名称
    /**
     * Is 1 when the next text change should refresh the list and focus the field; row taps set it
     * back to 1.
     */
    private int mFlags = 1;
    private EditText mEditText;
    /**
     * Maps each group name to the position of its first item in mData, and indexShowData keeps the
     * group names in server order.
     */
    private Map<String, Integer> indexData;
    private List<String> indexShowData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
        this.compat();
        setContentView(R.layout.activity_car_model_select);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_car_model_select);
        mYes = (TextView) findViewById(R.id.tv_rl_motorcycle_type_yes);
        mYes.setOnClickListener(this);

        falseData();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void compat() {
        // Lollipop and later colour the status bar directly; KitKat clears the translucent flag
        // and uses a tint manager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();//设置状态栏颜色
            window.setStatusBarColor(this.getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(false);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    @Override
    protected void initComponent() {

    }

    private void falseData() {
        // Only onSuccess is overridden, so on failure the list is never built.
        new CarTypeCase("").execute(new ParseSubscriber<BCarResult>() {
            @Override
            public void onSuccess(BCarResult bCarResult) {
                mData = new ArrayList<>();
                indexData=new HashMap<>();
                indexShowData=new ArrayList<>();
                // Example: group "A" with 2 items and then group "B" with 3 gives indexData A→0,
                // B→2 and five items, and the placeholder is added at position 5.
                for (int i=0;i<bCarResult.getMemberList().size();i++){
                    indexShowData.add(bCarResult.getMemberList().get(i).getGroupName());
                    indexData.put(bCarResult.getMemberList().get(i).getGroupName(),mData.size());
                    mData.addAll(bCarResult.getMemberList().get(i).getGroupList());
                }
                // The placeholder has to stay last, because the adapter renders the last position
                // as the custom-name row.
                mData.add(new BGroupList(null,null,null));
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new CarModelSelectAdapter(mData);
        mAdapter.setItemClickListener(this);
        mAdapter.setItemClickDataListener(this);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        // The placeholder keeps mData from being empty here, so the group title decoration is
        // always added.
        if (!mData.isEmpty()) {
            mRecyclerView.addItemDecoration(new TitleDecorations(this, mData, DisplayUtil.dp2px(this,14.0)));
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(Bundle bundle) {

    }

    @Override
    public void OnItemClick(View view, int position) {
        // Clearing the custom field triggers the text callback with "", which resets mType, so
        // confirm falls back to the ticked row; mFlags is set first so that callback refreshes the
        // list.
        mFlags = 1;
        if (!IsEmpty.object(mEditText)){
            mEditText.setText("");
        }
        // Tapping the ticked row again unticks it.
        if (mData.get(position).equals(mChecked)) {
            mChecked = null;
        } else {
            mChecked = mData.get(position);
        }
        mAdapter.setIsCheck(mChecked);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Typed text wins and is wrapped as a BGroupList with only its last field set.
        if (!IsEmpty.string(mType)) {
            Intent intent = new Intent();
            BGroupList bList = new BGroupList(null,null, mType);
            intent.putExtra("car_type", bList);
            setResult(99, intent);
            finish();
        }else {
            if (mChecked != null) {
                Intent intent = new Intent();
                intent.putExtra("car_type", mChecked);
                setResult(99, intent);
                finish();
            } else {
                setResult(0);
                finish();
            }
        }
    }

    @Override
    public void OnItemClick(View view, String value) {
        // Non-empty text removes any tick, so only one kind of choice is ever sent back.
        if (!IsEmpty.string(value)) {
            mChecked = null;
            mAdapter.setIsCheck(mChecked);
        }
        this.mType = value;
        // The field is looked up through the activity's views because it lives in the adapter's
        // last row.
        mEditText = (EditText) findViewById(R.id.et_self_define_car);
        if (!IsEmpty.string(mEditText.getText().toString())){
            mChecked = null;
        }
        // The list is refreshed only on the first change after a row tap, not on every keystroke.
        if (mFlags == 1) {
            mAdapter.notifyDataSetChanged();
            mEditText.setFocusable(true);
            mFlags = 0;
        }
    }
}
