/*
 * Shows the accounts opened under the current user, with live text search, detail navigation and
 * delete. mBAccountLists holds everything that loadData fetched, and mBAccountLists1 holds the
 * filtered subset the adapter displays. The search watcher rebuilds the subset from the full list
 * on each change. Both lists are cleared before every loadData because it appends to them, and
 * each successful load builds a fresh adapter.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.LazyFragment;
import com.caltaren.smartkitty.data.interactors.account.usecase.AccountDeleteCase;
import com.caltaren.smartkitty.data.interactors.account.usecase.AccountListCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemClickListener;
import com.caltaren.smartkitty.data.model.account.BAccountList;
import com.caltaren.smartkitty.data.model.account.BAccountResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.account.accountfragment.accountdetails.AccountDetailsActivity;
import com.caltaren.smartkitty.intelligent.account.accountfragment.accountrecycleview.AccountRemoveRecyclerView;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AlreadyOpenAccountFragment extends LazyFragment implements ItemClickListener {
    private AccountListAdapter mAccountListAdapter;
    private AccountRemoveRecyclerView mRecyclerView;
    private EditText mSearch;
    private boolean isPrepared;
    private ArrayList<BAccountList> mBAccountLists = new ArrayList<>();
    private ArrayList<BAccountList> mBAccountLists1 = new ArrayList<>();
    private String userId;
    private int location;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_open_account, container, false);
        mRecyclerView = view.findViewById(R.id.rv_account_list_container);
        mSearch = view.findViewById(R.id.et_account_serach);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Marks the views as built; lazyLoad reloads only after this and only while the inherited
        // isVisible is true.
        isPrepared = true;
        setOnClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the search text fires the watcher. Once an adapter exists, the watcher rebuilds
        // the shown list from the just-emptied full list, so the list stays empty until loadData's
        // result arrives.
        mBAccountLists.clear();
        mBAccountLists1.clear();
        mSearch.setText("");
        loadData();
    }

    /**
     * lazy 加载数据
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            mBAccountLists.clear();
            mBAccountLists1.clear();
            mSearch.setText("");
            loadData();
        }
    }

    private void setOnClick() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mAccountListAdapter != null) {
                    mBAccountLists1.clear();
                    // Filtering always starts from the full list, so deleting characters widens
                    // the results again.
                    mBAccountLists1.addAll(search(mBAccountLists, charSequence.toString()));
                    mAccountListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void initRecycleView() {
        mAccountListAdapter = new AccountListAdapter(mBAccountLists1);
        mAccountListAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAccountListAdapter);
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAccountListAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
                // The position indexes the filtered list, so the id belongs to the row the user
                // sees even while a search is active.
                intent.putExtra("id", String.valueOf(mBAccountLists1.get(position).getId()));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(final int position) {
                // Takes the id from the filtered list by position and stores it, with the
                // position, in fields before the request is made.
                userId = String.valueOf(mBAccountLists1.get(position).getId());
                location = position;
                new AccountDeleteCase(userId).execute(new ParseSubscriber() {

                    @Override
                    public void onSuccess(Object o) {
                        removeItem();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // An empty error message falls back to a connection-timeout text.
                        String error = IsEmpty.string(e.getMessage()) ? "连接超时" :
                                e.getMessage();
                        CustomToast.showToast(getActivity(), error);
                    }
                });
            }
        });
    }

    /**
     * An entry matches when its nickname, mobile or role name contains the key, and an empty key
     * matches every entry. For example, the key "138" keeps the rows whose mobile contains "138".
     * None of these three getters may return null here.
     */
    private List<BAccountList> search(List<BAccountList> mLists, String key) {
        List<BAccountList> mLists1 = new ArrayList<>();
        for (int i = 0; i < mLists.size(); i++) {
            if (mLists.get(i).getNickName().contains(key)
                    || mLists.get(i).getMobile().contains(key)
                    || mLists.get(i).getRoleName().contains(key)) {
                mLists1.add(mLists.get(i));
            }
        }
        return mLists1;
    }

    /**
     * After a delete, the whole list is fetched again rather than one row being removed locally.
     */
    private void removeItem() {
        CustomToast.showToast(getActivity(), "删除成功！");
        mBAccountLists.clear();
        mBAccountLists1.clear();
        loadData();
    }

    private void loadData() {
        // The request is keyed by the logged-in user's id.
        String shopId = String.valueOf(SmartKittyApp.getInstance()
                .getUser_2().getId());
        new AccountListCase(shopId).execute(new ParseSubscriber<BAccountResult>() {
            @Override
            public void onSuccess(BAccountResult result) {
                // Results are appended to both lists, and then a new adapter replaces the old one,
                // so the display shows the full result without any filter.
                mBAccountLists.addAll(result.getUserList());
                mBAccountLists1.addAll(result.getUserList());
                initRecycleView();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DialogUtil.showError(getActivity(), e.getMessage());
            }

        });

    }

    private void loadFalse() {
        for (int i = 0; i < 10; i++) {
            BAccountList model = new BAccountList();
            model.setNickName("测试用户");
            model.setMobile("13800000000");
            model.setRoleName("车间主任");
            mBAccountLists.add(model);
        }

    }

    /**
     * 列表点击回调
     */
    @Override
    public void OnItemClick(View itemView, int position) {
        mAccountListAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
        intent.putExtra("id",String.valueOf(mBAccountLists1.get(position).getId()));
        startActivity(intent);
    }
}
