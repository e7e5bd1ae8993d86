/*
 * Shows a PDF downloaded from the "url" intent extra. initView sets the status bar, a fixed
 * toolbar title and a back action. initData starts a PdfDownloadTask whose success callback hands
 * the saved file to the bound PDFView, and whose failure callback shows a toast. openPDFInNative
 * instead sends a local file to another app through an ACTION_VIEW intent, using a FileProvider
 * URI on Android 7.0 and later.
 */
package com.landatro.mobilemrb.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.io.File;

/**
 * @desc pdf查看器
 */
public class PdfActivity extends BaseAppActivity {

    @BindView(R.id.status_bar)
    View mStatusBar;
    private String mTitle;
    private ToolbarHelper mToolbarHelper;
    private int mStatus;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.pdfView)
    PDFView pDFView;
    private String receviceTitle;

    public PdfActivity() {
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.pdf_html;
    }



    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("原始处方");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                PdfActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void initData() {

        String data = getIntent().getStringExtra("url");

        // currentTimeMillis is wall-clock time; 1534 gives the
        // file name "1534perpdf.pdf".
        String curr = System.currentTimeMillis() + "perpdf.pdf";

        // The listener is how the task reports back here. onProgress is empty, so download
        // progress is not shown.
        new PdfDownloadTask(curr,new PdfDownloadTask.DownloadListener2() {
            @Override
            public void onSuccess(File file) {
                pDFView.a(file).a(0).a(true).b(20).a();
            }

            @Override
            public void onError() {
                ToastUtils.show("加载失败");
            }

            @Override
            public void onProgress(Integer i, Integer total) {
            }
        }).execute(data);

        final Uri uri= Uri.parse(data);
    }


    public void openPDFInNative(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri tmpUri = Uri.fromFile(file);
        //由于Android 版本迭代，file的uri被禁用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tmpUri = FileProvider.getUriForFile(this, "com.easygroup.ngaripatient.beijinggc.fileprovider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(tmpUri, "application/pdf");
        // If no installed app can show PDFs, startActivity throws ActivityNotFoundException, which
        // is only logged.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("URLSpan", "Activity was not found for intent, " + intent.toString());
        }
    }
}
