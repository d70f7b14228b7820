/*
 * Lists the colleagues from the user's stores, grouped by role, with a role heading above each
 * group. loadData joins the ids of every store in the app's store list into one string and
 * requests the people for the user's level and those stores. The reply is reordered into mPeople
 * so that each role's people are adjacent, and then the adapter, which reads mPeople directly, is
 * told to redraw. The heading logic in onBindViewHolder depends on that grouping.
 */
package com.caltaren.smartkitty.about;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.PeopleListCase;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.about.peoplelist.BPeopleListResult;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工通讯录：所属门店的同事（sys/getMember），按职位分组
 */
public class ContactActivity extends BaseActivity {

    private RecyclerView mContactRv;
    /**
     * Owned by the activity and read by the adapter. Only its contents are replaced, never the
     * list itself, so the adapter keeps working without being reset.
     */
    private final List<BLevelList> mPeople = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_contact);
        mContactRv = (RecyclerView) findViewById(R.id.contact_rv);
        mContactRv.setLayoutManager(new LinearLayoutManager(this));
        mContactRv.setAdapter(new ContactAdapter());
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        StringBuilder storeIds = new StringBuilder();
        for (BBelongStore store : SmartKittyApp.getInstance().getStoreList()) {
            // Ids are joined with the R.string.comma separator, with none before the first: stores
            // 3 and 7 give 3, separator, 7.
            storeIds.append(storeIds.length() == 0 ? "" : getString(R.string.comma)).append(store.getId());
        }
        new PeopleListCase(SmartKittyApp.getInstance().getUser_2().getLevel(), storeIds.toString())
                .execute(new ParseSubscriber<BPeopleListResult>() {
                    @Override
                    public void onSuccess(BPeopleListResult result) {
                        // 同一职位的人排在一起，职位按首次出现的顺序
                        List<String> roles = new ArrayList<>();
                        for (BLevelList people : result.getUList()) {
                            if (!roles.contains(people.getRoleName())) {
                                roles.add(people.getRoleName());
                            }
                        }
                        // Cleared only once a reply arrives, so a failed request leaves the
                        // previous list shown.
                        mPeople.clear();
                        // Grouping is stable: roles A, B, A in the reply become A, A, B, and each
                        // role's people keep their reply order.
                        for (String role : roles) {
                            for (BLevelList people : result.getUList()) {
                                if (role.equals(people.getRoleName())) {
                                    mPeople.add(people);
                                }
                            }
                        }
                        // Called on the main thread, where BaseUseCase delivers the result.
                        mContactRv.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Shows the error's message to the user after the base handling.
                        CustomToast.showToast(ContactActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * 每个职位的第一人上方显示职位名称
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            String role = mPeople.get(position).getRoleName();
            // A heading shows at position 0 and wherever the role changes from the row above. With
            // rows A, A, B, only rows 0 and 2 show it.
            boolean first = position == 0 || !role.equals(mPeople.get(position - 1).getRoleName());
            holder.mRoleTv.setVisibility(first ? View.VISIBLE : View.GONE);
            // Text is set even when hidden, so a recycled row that later becomes a first row shows
            // the right role.
            holder.mRoleTv.setText(role);
            holder.mNameTv.setText(mPeople.get(position).getNickName());
        }

        @Override
        public int getItemCount() {
            return mPeople.size();
        }

        class ContactHolder extends RecyclerView.ViewHolder {
            private final TextView mRoleTv;
            private final TextView mNameTv;

            ContactHolder(View itemView) {
                super(itemView);
                mRoleTv = (TextView) itemView.findViewById(R.id.contact_role_tv);
                mNameTv = (TextView) itemView.findViewById(R.id.contact_name_tv);
            }
        }
    }
}
