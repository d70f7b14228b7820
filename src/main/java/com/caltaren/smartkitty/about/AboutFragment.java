package com.caltaren.smartkitty.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.cache.CacheCleanManager;
import com.caltaren.smartkitty.data.interactors.about.usecase.ExitCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.NumberCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.SavAppStatusCase;
import com.caltaren.smartkitty.data.interactors.common.usecase.RegisterDeviceCase;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.mgr.TokenMgr;
import com.caltaren.smartkitty.data.model.about.message.BMessageNumberResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.File;

/**
 * 我的
 */

public class AboutFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mSkillLl;
    private LinearLayout mMessageLl;
    private LinearLayout mAlbumLl;
    private LinearLayout mContactLl;
    private LinearLayout mSuggestionLl;
    private LinearLayout mCacheLl;
    private LinearLayout mQuitLl;
    private File file;
    private String mFormat;
    private TextView mCacheTv;
    private TextView mPostTv;
    private TextView mNickNameTv;
    private TextView mMessageTv;
    private int mUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserId = SmartKittyApp.getInstance().getUser_2().getId();
        mSkillLl = (LinearLayout) view.findViewById(R.id.skill_ll);
        mMessageLl = (LinearLayout) view.findViewById(R.id.message_ll);
        mAlbumLl = (LinearLayout) view.findViewById(R.id.album_ll);
        mContactLl = (LinearLayout) view.findViewById(R.id.contact_ll);
        mSuggestionLl = (LinearLayout) view.findViewById(R.id.suggestion_ll);
        mCacheLl = (LinearLayout) view.findViewById(R.id.cache_ll);
        mQuitLl = (LinearLayout) view.findViewById(R.id.quit_ll);
        mCacheTv = (TextView) view.findViewById(R.id.cache_tv);
        mPostTv = (TextView) view.findViewById(R.id.post_tv);
        mNickNameTv = (TextView) view.findViewById(R.id.nickName_tv);
        mMessageTv = (TextView) view.findViewById(R.id.message_tv);

        mPostTv.setText(SmartKittyApp.getInstance().getUser_2().getRoleName());
        mNickNameTv.setText(SmartKittyApp.getInstance().getUser_2().getNickname());

        file = new File(ConstantMgr.FILE_PATH);
        cache();
        setOnclick();

    }

    public void setOnclick() {
        mSkillLl.setOnClickListener(this);
        mMessageLl.setOnClickListener(this);
        mAlbumLl.setOnClickListener(this);
        mContactLl.setOnClickListener(this);
        mSuggestionLl.setOnClickListener(this);
        mCacheLl.setOnClickListener(this);
        mQuitLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skill_ll:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            case R.id.message_ll:

                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.album_ll:
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            case R.id.contact_ll:
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.suggestion_ll:
                startActivity(new Intent(getActivity(), SuggestActivity.class));
                break;
            case R.id.cache_ll:
                CacheCleanManager.cleanCustomCache(file);
                mCacheTv.setText("  " + 0 + "MB");
                CustomToast.showToast(getContext(), "清除成功");
                break;
            case R.id.quit_ll:
                //清除用户对应的推送设备
                new RegisterDeviceCase(JPushInterface.getRegistrationID(getActivity().getApplicationContext()), null, null, null).execute(
                        new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                            }
                        });

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StorageMgr.set("", "");

                        mFormat = DateUtil.getNetTime();
                        new SavAppStatusCase("3" + "-" + mFormat).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object object) {
                                new ExitCase(String.valueOf(SmartKittyApp.getInstance().getUser_2().getId())).execute(new ParseSubscriber<Object>() {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        super.onFailure(e);
                                        TokenMgr.clear();
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                        TokenMgr.clear();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // 状态上报失败也要退出登录，下次启动需重新登录
                                TokenMgr.clear();
                            }
                        });
                    }
                }).start();

                ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });

                startActivity(new Intent(getActivity(), LoginActiviy.class));
                getActivity().finish();
                break;

            default:
                break;

        }
    }


    /**
     * 显示缓存大小
     */
    private void cache() {

        String size = CacheCleanManager.getFormatSize(CacheCleanManager.getFolderSize(file));
        mCacheTv.setText("  " + size + "MB");
    }


    //获取消息数量
    public void getNumber() {
        new NumberCase(mUserId).execute(new ParseSubscriber<BMessageNumberResult>() {
            @Override
            public void onSuccess(BMessageNumberResult mBMessageNumberResult) {
                int mInnteNumber = mBMessageNumberResult.getCount();
                if (mInnteNumber == 0) {
                    //更新activity中消息未读数目
                    ((HomeActivity) getActivity()).getNumber();
                    mMessageTv.setVisibility(View.INVISIBLE);
                } else if (mInnteNumber >= 99) {
                    mMessageTv.setVisibility(View.VISIBLE);
                    mMessageTv.setText("99+");
                } else {
                    mMessageTv.setVisibility(View.VISIBLE);
                    mMessageTv.setText(mInnteNumber + "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getNumber();
    }
}
