/*
 * Loads the single-store report list through ListCase and shows it in a RecyclerView. The list can
 * be filtered by file name, a PDF can be opened for viewing, and one or more reports can be
 * emailed. reportList holds every loaded report and reportList1 is the filtered list behind the
 * adapter; both hold the same ReportList objects, so a status or active flag changed through one
 * is seen through the other. Selection mode starts with setVisibility. Row taps then toggle status
 * between "key" (selected) and "0", confirm joins the chosen paths into mFilePath, and the email
 * popup sends them with SendEmailCase while the toolbar label on the host ReportActivity tracks
 * how many are selected.
 */
package com.caltaren.smartkitty.intelligent.report.fragment;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * 单店报告
 */

public class SingleStoreFragment extends Fragment implements ItemClickListener, View.OnClickListener, TextWatcher {
    private RecyclerView mRecyclerView;
    private ReportAdapter mAdapter;
    private LinearLayout mLayout;
    private TextView mCanle;
    private TextView mYesText;
    private EditText mEtEmail;
    private Button mYesEmail;
    private PopupWindow mEmailWindow;
    /**
     * Full unfiltered list; stays null until the first ListCase call succeeds, which is why
     * setVisibility and clear return early on null.
     */
    private List<ReportList> reportList;
    /**
     * Backing list of the adapter; after loading it is only cleared and refilled in place, never
     * reassigned, because the adapter keeps this same reference.
     */
    private List<ReportList> reportList1;
    private ReportActivity mActivity;
    /**
     * 1 while selection mode is on, 0 otherwise; row-body taps toggle selection only when it is 1.
     */
    private int mCheckFlags;
    /**
     * Path or paths to email: a single path from a row's email icon, or a comma-joined list built
     * by the confirm button.
     */
    private String mFilePath;
    private EditText mEditText;
    private String mS;
    private int mInt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_store, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        mLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mCanle = (TextView) view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        mYesText = (TextView) view.findViewById(R.id.tv_confirm);
        mYesText.setOnClickListener(this);
        // The host must be a ReportActivity, since the toolbar label is updated through it.
        mActivity = (ReportActivity) getActivity();
        mEditText = (EditText) view.findViewById(R.id.et_single_store);
        // Each keystroke refilters through onTextChanged, which does nothing until the adapter
        // exists.
        mEditText.addTextChangedListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});
        getData();
        return view;
    }

    /**
     * 加载列表数据
     */
    private void getData() {
        // Only onSuccess is overridden, so a failed load is left to ParseSubscriber's default
        // handling and both lists stay null.
        new ListCase("单店", "", "").execute(new ParseSubscriber<ReportResult>() {
            @Override
            public void onSuccess(ReportResult reportResult) {
                reportList = new ArrayList<>();
                reportList.addAll(reportResult.getReportList());
                // A separate ArrayList lets filtering clear reportList1 without losing reports,
                // while the element objects stay shared with reportList.
                reportList1 = new ArrayList<>();
                reportList1.addAll(reportResult.getReportList());
                initRecycleView();
            }
        });
    }

    /**
     * 初始化列表
     */
    void initRecycleView() {
        mAdapter = new ReportAdapter(reportList1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The clicked view's id tells which part of the row was tapped; position indexes
        // reportList1, the filtered list, not reportList.
        switch (view.getId()) {
            case R.id.iv_check:
                mFilePath = reportList1.get(position).getFilePath();
                mWindows();
                break;
            case R.id.iv_search:
                // Records the view of this report; the result is ignored and the PDF screen opens
                // without waiting for it.
                new SaveUserStoreReportCase(String.valueOf(reportList1.get(position).getUserReportId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
                Intent intent = new Intent(getActivity(), PDFMainActivity.class);
                intent.putExtra("pdfUrl", reportList1.get(position).getFilePath());
                intent.putExtra("fileName", reportList1.get(position).getFileName());
                startActivity(intent);
                break;
            case R.id.ll_width:
                if (mCheckFlags == 1) {
                    // Statuses other than "key" and "0" are left unchanged.
                    switch (reportList1.get(position).getStatus()) {
                        case "key":
                            reportList1.get(position).setStatus("0");
                            break;
                        case "0":
                            reportList1.get(position).setStatus("key");
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Counts selections over the full list; the toggle made through reportList1 is
                    // visible here because the objects are shared. With 3 reports: 1 selected
                    // leaves "全选", none gives "选择", and 3 first sets "全选" and then "取消全选", so the
                    // last check must come last.
                    int a = 0;
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
                            a++;
                        }
                    }
                    if (a > 0) {
                        mActivity.setStoreToobar("全选");
                    }
                    if (a == 0) {
                        mActivity.setStoreToobar("选择");
                    }
                    if (a == reportList.size()) {
                        mActivity.setStoreToobar("取消全选");
                    }
                }
                break;
        }
    }

    /**
     * 发送邮箱
     */
    private void mWindows() {
        // Builds a new popup on every call and rebinds mEtEmail and mYesEmail to it, so onClick
        // always reads the newest popup.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.email_window, null);
        mYesEmail = (Button) view.findViewById(R.id.btn_email);
        mYesEmail.setOnClickListener(this);
        mEtEmail = (EditText) view.findViewById(R.id.et_email);
        mEtEmail.setFilters(new InputFilter[]{emojiFilter});
        // Focusable so the address field can take keyboard input; a touch outside dismisses it.
        mEmailWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mEmailWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEmailWindow.setOutsideTouchable(true);
        mEmailWindow.setFocusable(true);
        mEmailWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    //设置显示
    public void setVisibility() {
        if (reportList == null) {
            return;   // the list has not loaded yet
        }
        // Turns on selection mode: every report shows its selection area and starts unselected.
        mCheckFlags = 1;
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(true);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email:
                // The confirm listener dismisses the dialog once it shows the success or error
                // state.
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(), "正在发送");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                });
                // Any non-empty text is used as the address.
                if (!IsEmpty.string(mEtEmail.getText().toString())) {
                    dialog.show();
                    new SendEmailCase(mFilePath, mEtEmail.getText().toString()).execute(new ParseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            DialogUtil.showSuccess(dialog, "发送成功！");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            DialogUtil.showError(dialog, e.getMessage());
                        }
                    });
                    // The popup closes as soon as the request starts; the progress dialog reports
                    // the outcome.
                    mEmailWindow.dismiss();
                } else {
                    CustomToast.showToast(getActivity(), "请输入收件人邮箱！");
                }
                break;
            case R.id.tv_canle:
                // Cancel leaves selection mode, clears every status, hides the bottom bar and
                // resets the toolbar label.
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
                // s becomes "key" if at least one report is selected; an empty s means none is.
                String s = "";
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).getStatus().equals("key")) {
                        s = "key";
                    }
                }
                if (IsEmpty.string(s)) {
                    CustomToast.showToast(getActivity(), "请选择文件！");
                } else {
                    // Selected reports lose their active flag, but their status stays "key" and
                    // mCheckFlags stays 1. For paths "a.pdf" and "b.pdf" the loop builds
                    // "a.pdf,b.pdf," and the trailing comma is trimmed to "a.pdf,b.pdf".
                    mFilePath = "";
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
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
        }
    }

    //全选
    public void setAllCheck() {
        // Marks every report in the full list; filtered rows follow because the objects are
        // shared. Needs the list to be loaded.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("key");
        }
        mAdapter.notifyDataSetChanged();
    }

    //取消全选
    public void setCanleAllCheck() {
        // Clears every selection in the full list while selection mode stays on.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same reset as the cancel button, except that the toolbar label is left as it is.
     */
    public void clear() {
        if (reportList == null) {
            return;   // the list has not loaded yet
        }
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(false);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.INVISIBLE);
        mCheckFlags = 0;
    }

    /**
     * Rejects the whole inserted text if any character lies in U+1F000–U+1F7FF or U+2600–U+27FF.
     * Returning "" drops the insertion and returning null keeps it unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(), "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing before the list loads is ignored, and that text is not applied once loading
        // finishes.
        if (mAdapter != null) {
            reportList1.clear();
            reportList1.addAll(search(reportList, s.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 搜索
     */
    private List<ReportList> search(List<ReportList> reportResults, String s) {
        List<ReportList> results = new ArrayList<>();
        for (int i = 0; i < reportResults.size(); i++) {
            // Case-sensitive substring match; an empty query matches every report and restores the
            // full list.
            if (reportResults.get(i).getFileName().contains(s)) {
                results.add(reportResults.get(i));
            }
        }
        return results;
    }
}
