/*
 * Lists area reports, filters them by file name, and lets the user pick several of them to email
 * or open one. getData loads the reports into two lists that hold the same item objects:
 * reportList is the full set, and reportList1 is what the adapter shows, refilled by search on
 * every text change. Selection is stored on the items themselves, status "key" for picked and "0"
 * for not picked. Rows toggle only while mCheckFlags is 1, which setVisibility sets and clear or
 * cancel reset. The host ReportActivity drives selection through setVisibility, setAllCheck,
 * setCanleAllCheck and clear, and this fragment updates the host's toolbar label after a toggle or
 * a cancel.
 */
package com.caltaren.smartkitty.intelligent.report.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.interactors.consultant.report.usecase.ListCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.usecase.SaveUserStoreReportCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.usecase.SendEmailCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.report.ReportList;
import com.caltaren.smartkitty.data.model.consultant.report.ReportResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.report.ReportActivity;
import com.caltaren.smartkitty.intelligent.report.fragment.adapter.ReportAdapter;
import com.caltaren.smartkitty.intelligent.report.lookpdf.PDFMainActivity;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepotFragment extends Fragment implements ItemClickListener, View.OnClickListener, TextWatcher {
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private PopupWindow mEmailWindow;
    private Button mYesEmail;
    private EditText mEtEmail;
    private TextView mCanle,mYesText;
    /**
     * A value of 1 means selection mode, in which row taps toggle "key"; 0 means normal browsing.
     */
    private int mCheckFlags;
    private int mInt;
    /**
     * Holds one report path when set from a row's iv_check, or comma-joined paths when set from
     * tv_confirm. It is read when the email is sent.
     */
    private String mFilePath;
    private LinearLayout mLayout;
    private ReportAdapter mAdapter;
    private ReportActivity mActivity;
    private List<ReportList> reportList,reportList1;


    /**
     * Shared by the search field and the email field to reject input that contains a character
     * from the listed ranges.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Returning an empty string drops the whole inserted chunk, so pasting a sentence with
            // one emoji in it discards the entire paste.
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(),"不支持输入Emoji表情符号");
                return "";
            }
            // Returning null keeps the input unchanged, as the InputFilter contract specifies.
            return null;
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repot, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        mLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mCanle = (TextView) view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        mYesText = (TextView) view.findViewById(R.id.tv_confirm);
        mYesText.setOnClickListener(this);
        // The cast requires the host to be ReportActivity, because the toolbar setters are called
        // on it.
        mActivity = (ReportActivity) getActivity();
        mEditText = (EditText) view.findViewById(R.id.et_single_area);
        mEditText.addTextChangedListener(this);
        InputFilter[] filters = new InputFilter[]{emojiFilter};
        mEditText.setFilters(filters);
        // Reports are fetched again each time the view is created. Until the request succeeds,
        // reportList and mAdapter stay null.
        getData();
        return view;
    }

    private void getData() {
        /**
         * 获取区域报告列表
         */
                new ListCase("区域","","")
                        .execute(new ParseSubscriber<ReportResult>() {
                            @Override
                            public void onSuccess(ReportResult result) {
                                // addAll copies references, so a status set through reportList1 is
                                // also seen through reportList; OnItemClick relies on this when it
                                // counts selections.
                                reportList = new ArrayList<>();
                                reportList.addAll(result.getReportList());
                                reportList1 = new ArrayList<>();
                                reportList1.addAll(result.getReportList());
                                initRecycleView();
                            }
                        });

    }


    /*
    * 初始化RecyclerView
    * */
    void initRecycleView() {
        // The adapter holds reportList1 itself, so refilling that list in onTextChanged changes
        // what is shown.
        mAdapter = new ReportAdapter(reportList1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }


    @Override
    public void OnItemClick(View view, int position) {
        // Positions index reportList1, the filtered list on screen, not the full reportList.
        switch (view.getId()) {
            case R.id.ll_width:
                // Outside selection mode (mCheckFlags is 0), tapping a row does nothing.
                switch (mCheckFlags) {
                    case 1:
                        switch (reportList1.get(position).getStatus()) {
                            case "0":
                                reportList1.get(position).setStatus("key");
                                break;
                            case "key":
                                reportList1.get(position).setStatus("0");
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The selected items are counted over the full list. With 3 reports, 1
                        // picked gives 全选, 3 picked gives 取消全选, because the last check overrides,
                        // and 0 picked gives 选择.
                        int temp = 0;
                        for (int i = 0; i < reportList.size(); i++) {
                            if (reportList.get(i).getStatus().equals("key")) {
                                temp++;
                            }
                        }
                        if (temp > 0) {
                            mActivity.setAreaToobar("全选");
                        }
                        if (temp == 0) {
                            mActivity.setAreaToobar("选择");
                        }
                        if (temp == reportList.size()) {
                            mActivity.setAreaToobar("取消全选");
                        }

                        break;
                }
                break;
            case R.id.iv_check:
                // Emailing from a single row sends just that report's path.
                mFilePath = reportList1.get(position).getFilePath();
                mWindows();
                break;
            case R.id.iv_search:

                // The result of this call is ignored, and the PDF opens without waiting for it.
                new SaveUserStoreReportCase(String.valueOf(reportList1.get(position).getUserReportId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                    }
                });

                Intent intent = new Intent(getActivity(), PDFMainActivity.class);
                intent.putExtra("pdfUrl", reportList1.get(position).getFilePath());
                intent.putExtra("fileName", reportList1.get(position).getFileName());
                startActivity(intent);

                break;
        }
    }

    /*
    * 弹窗
    * */
    private void mWindows() {
        // A new popup and new fields are built on each call, so mYesEmail and mEtEmail always
        // point at the latest window.
        View emailView = LayoutInflater.from(getActivity()).inflate(R.layout.email_window, null);
        mYesEmail = (Button) emailView.findViewById(R.id.btn_email);
        mYesEmail.setOnClickListener(this);
        mEtEmail = (EditText) emailView.findViewById(R.id.et_email);
        InputFilter[] filters = new InputFilter[]{emojiFilter};
        mEtEmail.setFilters(filters);
        mEmailWindow = new PopupWindow(emailView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mEmailWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); //要为popWindow设置一个背景才有效

        mEmailWindow.setOutsideTouchable(true);// 设置popWindow弹出窗体可点击
        mEmailWindow.setFocusable(true);
        mEmailWindow.showAtLocation(emailView, Gravity.CENTER, 0, 0);

    }

    /*
    * 数据变化
    * */
    public void setVisibility() {
        if (reportList == null) {
            return;   // the list has not loaded yet
        }
        // Entering selection mode makes every item active and unpicked.
        mCheckFlags = 1;
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(true);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_canle:

                // Cancel leaves selection mode: every item is inactive and unpicked, the bottom
                // bar is hidden, and the host label goes back to 选择.
                for (int i = 0; i < reportList.size(); i++) {
                    reportList.get(i).setActive(false);
                    reportList.get(i).setStatus("0");
                }
                mAdapter.notifyDataSetChanged();
                mLayout.setVisibility(View.INVISIBLE);
                mCheckFlags = 0;
                mActivity.setStoreToobar("选择");
                break;
            case R.id.tv_confirm:
                // tempString is used only as a flag that becomes "key" if at least one item is
                // picked.
                String tempString = "";
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).getStatus().equals("key")) {
                        tempString = "key";
                    }
                }
                if(IsEmpty.string(tempString)){
                    CustomToast.showToast(getActivity(),"请选择文件！");
                }else{
                    // Picked items are joined with commas and the trailing comma is removed, so
                    // a.pdf and b.pdf give "a.pdf,b.pdf".
                    mFilePath = "";
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
                            // Picked items are made inactive here, but no adapter refresh follows
                            // in this method.
                            reportList.get(i).setActive(false);
                            mFilePath += reportList.get(i).getFilePath();
                            mFilePath += ",";
                        }
                    }
                    if (mFilePath.endsWith(",")) {
                        mFilePath = mFilePath.substring(0, mFilePath.length() - 1);
                    }
                    mWindows();
                }

                break;
            case R.id.btn_email:
                //创建Dialog
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(),"正在发送");
                // The confirm button only dismisses the dialog, whether the send succeeded or
                // failed.
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                });
                // Only an empty address is rejected; any other text is sent as it is.
                if (!IsEmpty.string(mEtEmail.getText().toString())) {
                    dialog.show();
                    new SendEmailCase(mFilePath, mEtEmail.getText().toString()).execute(new ParseSubscriber() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogUtil.showSuccess(dialog,"发送成功！");
                        }
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            DialogUtil.showError(dialog,e.getMessage());
                        }
                    });
                    // The popup closes as soon as the request starts; the progress dialog then
                    // shows success or the error message.
                    mEmailWindow.dismiss();
                } else {
                    CustomToast.showToast(getActivity(),"请输入收件人邮箱！");

                }
                break;
        }
    }

    /*
    * 点击全选按钮
    * */
    public void setAllCheck() {
        // This marks every item in the full list, including items hidden by the current filter. It
        // relies on getData having loaded reportList.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("key");
        }
        mAdapter.notifyDataSetChanged();
    }

    /*
    * 点击取消全选按钮
    * */
    public void setCanleAllCheck() {
        // This unpicks every item in the full list without leaving selection mode.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (reportList == null) {
            return;   // the list has not loaded yet
        }
        // The host calls this on every page switch, so returning to this page always starts with
        // nothing picked.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(false);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.INVISIBLE);
        //全选状态码
        mCheckFlags = 0;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // mAdapter is null until the reports load, so typing before then is ignored. Each change
        // filters again from the full reportList.
        if (mAdapter != null) {
            reportList1.clear();
            reportList1.addAll(search(reportList,s.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 模糊查询
     *
     * @param list        被查询数据集合
     */
    private List<ReportList> search(List<ReportList> list, String str) {
        // The match is a case-sensitive substring test on the file name. An empty query matches
        // every item and restores the full list.
        List<ReportList> reportListTemp = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            if(list.get(i).getFileName().contains(str)){
                reportListTemp.add(list.get(i));
            }
        }
        return reportListTemp;
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
