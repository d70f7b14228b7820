/*
 * Lets the user pick any of five event types by tapping rows that flip matching toggles, then
 * returns the picks to the calling activity. initComponent inflates the layout, binds the five
 * rows, the five toggles and the confirm view, and registers this activity through setOncClick as
 * the click listener for the rows and the confirm view. onClick either flips one toggle or, on
 * confirm, walks the toggles in fixed order from one to five. For each checked toggle it appends
 * that type's name and id to sortNames and sortIds, then sets the result before finishing.
 */
package com.caltaren.smartkitty.common.eventtype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;

public class EventTypeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tappable rows, each paired by ordinal with the toggle in the next declaration that its click
     * flips.
     */
    private RelativeLayout mRlEventTypeOne,mRlEventTypeTwo,mRlEventTypeThree,
            mRlEventTypeFour,mRlEventTypefive;
    ToggleButton mTbRlEventTypeOne,mTbRlEventTypeTwo,mTbRlEventTypeThree,
            mTbRlEventTypeFour,mTbRlEventTypeFive;
    private TextView mTvEventTypeConfirm;
    /**
     * Result intent created once in initComponent and filled only on a confirm with at least one
     * pick.
     */
    private Intent mIntent;
    /**
     * Accumulate comma-separated ids and display names during the confirm pass; both start empty,
     * so an empty sortIds after the pass means nothing was checked.
     */
    private String sortIds="";
    private String sortNames="";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_type);
        mIntent=new Intent();
        mRlEventTypeOne = (RelativeLayout)findViewById(R.id.rl_event_type_one);
        mRlEventTypeTwo= (RelativeLayout)findViewById(R.id.rl_event_type_two);
        mRlEventTypeThree = (RelativeLayout)findViewById(R.id.rl_event_type_three);
        mRlEventTypeFour= (RelativeLayout)findViewById(R.id.rl_event_type_four);
        mRlEventTypefive = (RelativeLayout)findViewById(R.id.rl_event_type_five);
        mTbRlEventTypeOne= (ToggleButton) findViewById(R.id.tb_event_type_one);
        mTbRlEventTypeTwo= (ToggleButton) findViewById(R.id.tb_event_type_two);
        mTbRlEventTypeThree = (ToggleButton)findViewById(R.id.tb_event_type_three);
        mTbRlEventTypeFour = (ToggleButton)findViewById(R.id.tb_event_type_four);
        mTbRlEventTypeFive = (ToggleButton)findViewById(R.id.tb_event_type_five);
        mTvEventTypeConfirm = (TextView)findViewById(R.id.tv_event_type_confirm);
        setOncClick();
    }
    /**
     * Registers the rows and the confirm view; it must run after initComponent has bound them,
     * because it dereferences every one of those fields.
     */
    public void setOncClick(){
        mRlEventTypeOne.setOnClickListener(this);
        mRlEventTypeTwo.setOnClickListener(this);
        mRlEventTypeThree.setOnClickListener(this);
        mRlEventTypeFour.setOnClickListener(this);
        mRlEventTypefive.setOnClickListener(this);
        mTvEventTypeConfirm.setOnClickListener(this);
    }
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_event_type_one:
                mTbRlEventTypeOne.setChecked(!mTbRlEventTypeOne.isChecked());
                break;
            case R.id.rl_event_type_two:
                mTbRlEventTypeTwo.setChecked(!mTbRlEventTypeTwo.isChecked());
                break;
            case R.id.rl_event_type_three:
                mTbRlEventTypeThree.setChecked(!mTbRlEventTypeThree.isChecked());
                break;
            case R.id.rl_event_type_four:
                mTbRlEventTypeFour.setChecked(!mTbRlEventTypeFour.isChecked());
                break;
            case R.id.rl_event_type_five:
                mTbRlEventTypeFive.setChecked(!mTbRlEventTypeFive.isChecked());
                break;
            // Appends in toggle order, so with toggles two and four checked, sortNames becomes the
            // yy name, comma, the yj name, comma, and sortIds holds the two and four strings in
            // the same pattern.
            case R.id.tv_event_type_confirm:
                if(mTbRlEventTypeOne.isChecked()){
                    sortNames+=getString(R.string.event_type_yg);
                    sortNames+=getString(R.string.comma);
                    sortIds+=getString(R.string.one);
                    sortIds+=getString(R.string.comma);
                }
                if(mTbRlEventTypeTwo.isChecked()){
                    sortNames+=getString(R.string.event_type_yy);
                    sortNames+=getString(R.string.comma);
                    sortIds+=getString(R.string.two);
                    sortIds+=getString(R.string.comma);
                }
                if(mTbRlEventTypeThree.isChecked()){
                    sortNames+=getString(R.string.event_type_md);
                    sortNames+=getString(R.string.comma);
                    sortIds+=getString(R.string.three);
                    sortIds+=getString(R.string.comma);
                }
                if(mTbRlEventTypeFour.isChecked()){
                    sortNames+=getString(R.string.event_type_yj);
                    sortNames+=getString(R.string.comma);
                    sortIds+=getString(R.string.four);
                    sortIds+=getString(R.string.comma);
                }
                if(mTbRlEventTypeFive.isChecked()){
                    sortNames+=getString(R.string.event_type_5s);
                    sortNames+=getString(R.string.comma);
                    sortIds+=getString(R.string.five);
                    sortIds+=getString(R.string.comma);
                }
                // Each checked toggle adds exactly one comma resource to both strings, so testing
                // sortIds alone decides the case; no picks yields result code 0 with no data.
                if (sortIds.length()==0){
                    setResult(0);
                }else {
                    // Drops the last character of each string, the tail of the comma appended
                    // after the final pick, then returns both under result code 8.
                    sortIds=sortIds.substring(0,(sortIds.length()-1));
                    sortNames=sortNames.substring(0,(sortNames.length()-1));
                    mIntent.putExtra("sortIds",sortIds);
                    mIntent.putExtra("sortNames",sortNames);
                    setResult(8,mIntent);
                }
                finish();
                break;

        }
    }
}
