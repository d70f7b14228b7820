/*
 * Hosts two child pages in a ViewPager, pending events first and all events second, and keeps them
 * in step with a RadioGroup tab bar. Each load asks EmployeeEventCase for the current user's
 * totals and writes them into the tab labels. Text typed in the search box is passed to the search
 * method of both pages. The type label opens EventTypeActivity, whose result sets the sort ids
 * that EventListFragment reads back through getSortIds on resume. The haveRefresh flag, set on
 * pause and cleared by a type result, decides whether onResume makes both pages reload.
 */
package com.caltaren.smartkitty.business.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.employee.countevent.EventListFragment;
import com.caltaren.smartkitty.business.employee.pendingevent.PendingEventFragment;
import com.caltaren.smartkitty.common.eventtype.EventTypeActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.interactors.employee.usecase.EmployeeEventCase;
import com.caltaren.smartkitty.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;

import java.util.ArrayList;
import java.util.List;

public class EmployeeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    /**
     * The inflated view is cached here, so a later onCreateView returns the same view and the
     * pager, listeners and first load are set up only once from there.
     */
    private View rootView;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mButtonPending,mButtonAll;
    private BasePagerAdapter adapter;
    private EditText mSearch;
    private TextView mSearchTV,mType;
    /**
     * Ids chosen in EventTypeActivity; null until a result with code 8 arrives.
     */
    private String  sortIds= null;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * True after the fragment has paused, telling onResume to reload both pages; a type result
     * clears it so that only the changed filter triggers a reload.
     */
    private boolean haveRefresh = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = rootView;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_employee, container,
                    false);
            mViewPager = (ViewPager) view.findViewById(R.id.viewpager_employee_fragment);
            mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_employee_fragment);
            mButtonPending = (RadioButton) view.findViewById(R.id.rb_pending_event);
            mButtonAll = (RadioButton) view.findViewById(R.id.rb_event_list);
            mSearch = (EditText) view.findViewById(R.id.et_event_employee);
            mSearchTV = (TextView) view.findViewById(R.id.tv_event_employee_search);
            mType = (TextView) view.findViewById(R.id.tv_event_employee_type);
            mType.setOnClickListener(this);
            mSearchTV.setOnClickListener(this);
            mRadioGroup.setOnCheckedChangeListener(this);
            initViewPager();
            loadData();
            rootView = view;
        }

        return view;
    }

    private void loadData() {
        // The totals request passes the current user's id, null for the five middle arguments and
        // the R.string.zero string; only the two totals of the result are used, to label the tabs.
        new EmployeeEventCase(SmartKittyApp.getInstance().getUser_2().getId(),null,null,null,null,null,EmployeeFragment.this.getString(R.string.zero)).execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult data) {
                refreshRadio( data.getPendTotal(), data.getAllTotal());
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The casts rely on the child fragment manager listing the pending page at index 0 and
            // the all-events page at index 1, the order initViewPager adds them in; any other
            // order throws a ClassCastException.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((PendingEventFragment)getChildFragmentManager().getFragments().get(0)).search(s.toString());
                ((EventListFragment)getChildFragmentManager().getFragments().get(1)).search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false in both cases so the editor's default action handling still runs;
                // the search action only closes the keyboard, since filtering already follows each
                // keystroke.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftInput();
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * 刷新悬浮tab
     * @param pendTotal
     * @param alltotal
     */

    private void refreshRadio(int pendTotal, int alltotal) {
        // Builds each label as tab name, start bracket, count and end bracket, so a pending total
        // of 3 shows the pending text followed by 3 in brackets.
        mButtonPending.setText(getString(R.string.pending_event) + getString(R.string.startBrackets) + pendTotal + getString(R.string.endBrackets));
        mButtonAll.setText(getString(R.string.all_event) + getString(R.string.startBrackets) + alltotal + getString(R.string.endBrackets));
    }
    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        mFragmentList.add(new PendingEventFragment());
        mFragmentList.add(new EventListFragment());
        // The adapter uses the child fragment manager, which is the one the search watcher later
        // queries to find the two pages.
        adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe syncs the tab; checking it calls onCheckedChanged, which selects the
                // page already shown, so the two listeners do not loop.
                if(position == 0)
                    mRadioGroup.check(R.id.rb_pending_event);
                else mRadioGroup.check(R.id.rb_event_list);

            }

            @Override
            public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 悬浮tab联动
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        switch (id) {
            case R.id.rb_pending_event:
                // Passing false switches pages without the scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_event_list:
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 8 is handled; its extras carry the chosen ids under the sortIds key and
        // the display names under sortNames. Android delivers this before onResume, so clearing
        // haveRefresh stops onResume from reloading both pages, and EventListFragment reloads
        // itself when it sees the new ids.
        if(resultCode==8){
            sortIds = (String)data.getExtras().get(EmployeeFragment.this.getString(R.string.sortIds));
            mType.setText((String)data.getExtras().get(EmployeeFragment.this.getString(R.string.sortNames)));
            haveRefresh = false;
        }

    }

    public  String getSortIds(){
        return sortIds;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_event_employee_search:
                hideSoftInput();
                break;
            case R.id.tv_event_employee_type:
                startActivityForResult(new Intent(getActivity(), EventTypeActivity.class),0);
                break;
        }
    }

    private void hideSoftInput() {
        // toggleSoftInput flips the keyboard's state rather than only hiding it, and runs only
        // when the input method manager reports itself active.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Tab totals are fetched again on every resume, but the pages reload only after a pause
        // not followed by a type result. On the first resume haveRefresh is still false, because
        // the pages load themselves in their own onCreateView.
        loadData();
        if(haveRefresh){
            ((PendingEventFragment)mFragmentList.get(0)).LoadData();
            ((EventListFragment)mFragmentList.get(1)).LoadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        haveRefresh = true;
    }
}
