/*
 * Shows a remote PDF inside this screen. initView builds the download URL from the intent extras.
 * setDownloadListener then creates a RemotePDFViewPager for that URL and registers this activity
 * as its DownloadFile.Listener, so initView must run first. On success the progress bar is hidden,
 * a PDFPagerAdapter is built over the downloaded file and the pager replaces the root layout's
 * contents. On failure only the bar is hidden and an error toast is shown. The adapter is closed
 * in onDestroy.
 */
package com.caltaren.smartkitty.intelligent.report.lookpdf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.widget.CustomToast;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PDFMainActivity extends BaseActivity implements DownloadFile.Listener {

    /**
     * This default is always overwritten in initView before the pager is created.
     */
    private String mUrl="http://pdf-host.example/app/test/sample.pdf";
    private String fileName="";
    private RelativeLayout mPdfLayout;
    private ProgressBar mBar;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter mPdfAdapter;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_pdfmain);
        initView();
        setDownloadListener();
    }

    protected void initView() {
        mUrl = (String) getIntent().getExtras().get("pdfUrl");
        fileName= (String) getIntent().getExtras().get("fileName");
        // Keeps everything up to and including the last slash of pdfUrl and appends fileName plus
        // ".pdf". For example, ".../docs/a.pdf" with fileName "b" becomes ".../docs/b.pdf". With
        // no slash, lastIndexOf gives -1, substring(0, 0) is empty and the URL becomes just
        // "b.pdf".
        int length = mUrl.lastIndexOf("/");
        mUrl=mUrl.substring(0,length+1);
        mUrl=mUrl+fileName+".pdf";
        mPdfLayout = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        mBar=findViewById(R.id.pb_bar);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    protected void setDownloadListener(){
        // The pager is created with the URL from initView, and this activity receives its download
        // callbacks.
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        mBar.setVisibility(View.GONE);
        // The adapter is given the file name extracted from url rather than destinationPath.
        mPdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(mPdfAdapter);
        updateLayout();
        CustomToast.showToast(this,"加载成功!");
    }

    @Override
    public void onFailure(Exception e) {
        mBar.setVisibility(View.GONE);
        CustomToast.showToast(this,"数据加载错误!");
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }
    private void updateLayout() {
        // The pager is only attached once the download succeeds, and the root's existing children
        // are removed first so the pager becomes its only child.
        mPdfLayout.removeAllViewsInLayout();
        mPdfLayout.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter only exists after a successful download, so it is null if the download
        // failed or never finished.
        if (mPdfAdapter!=null){
            mPdfAdapter.close();
        }
    }
}
