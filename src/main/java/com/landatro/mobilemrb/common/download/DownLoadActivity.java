/*
 * Downloads an APK with resume support and then opens the system installer. On creation it reads
 * the cached UpdateFile, prepares the target file and starts a FileDownloader from the cached byte
 * count. The downloader's responses pass through ProgressResponseBody, which calls onPreExecute
 * and then update as bytes arrive. update adds breakPoints to the bytes of the current request,
 * saves that total to AppCache and moves the bar in KB. When the body is finished it switches to
 * the main thread to install. The buttons restart, pause or resume by cancelling calls and moving
 * breakPoints.
 */
package com.landatro.mobilemrb.common.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.UpdateFile;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.FilePaths;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

public class DownLoadActivity extends AppCompatActivity implements ProgressResponseBody.ProgressListener {

    public static final String TAG = "MainActivity";
    public static final String PACKAGE_URL = "https://files.example/releases/app-release.apk";
    /**
     * Stays null when external storage is not mounted, which makes initUpdate return without
     * downloading.
     */
    private File updateapkFile;
    private File updateDir;
    private UpdateFile updateFile;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.progressBar)
    ProgressBar progressBar;
    private FileDownloader downloader;
    private long contentLength;

    /**
     * The byte offset where the current request began. Progress callbacks count only from here.
     */
    private long breakPoints;
    /**
     * The absolute byte position reached, equal to breakPoints plus the bytes read in this
     * request.
     */
    private long totalBytes;
    private String saveFileName;

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.downloadButton)
    Button downloadButton;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.continue_button)
    Button continue_button;
    @BindView(R.id.cancel_button)
    Button cancel_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.easygroup.ngaripatient.beijinggc.R.layout.activity_down);
        ButterKnife.bind(this);


        updateFile = AppCache.getInstance().getUpdateFile();
        if (updateFile == null) {
            updateFile = new UpdateFile();
        }
        initUpdate();
    }

    private void initUpdate() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveFileName = getResources().getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire) + ".apk";
            updateDir = new File(FilePaths.getBaseDir());
            updateapkFile = new File(updateDir.getPath(), saveFileName);
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            if (!updateapkFile.exists()) {
                try {
                    updateapkFile.createNewFile();
                    updateapkFile.setWritable(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (updateapkFile == null) {
            return;
        }
        // size is read from the file but not used below.
        long size = updateapkFile.length();
        downloader = new FileDownloader(PACKAGE_URL, updateapkFile, this);
        updateFile.setPath(updateapkFile.getPath());
        AppCache.getInstance().saveUpdateFile(updateFile);
        // Resumes from the cached size. For example, 500000 gives the header "bytes=500000-" and
        // breakPoints 500000.
        if (updateFile != null && updateFile.getSize() > 0) {
            breakPoints = updateFile.getSize();
            downloader.start(updateFile.getSize());
        } else {
            breakPoints = 0;
            downloader.start(0);
        }

    }

    @OnClick({com.easygroup.ngaripatient.beijinggc.R.id.downloadButton, com.easygroup.ngaripatient.beijinggc.R.id.continue_button, R.id.cancel_button})
    public void onClick(View v) {

        switch (v.getId()) {
            // Restarts from byte zero into "sample.apk" in the public Downloads directory,
            // replacing the file that installAPK later opens.
            case com.easygroup.ngaripatient.beijinggc.R.id.downloadButton:
                if (downloader != null) {
                    downloader.cancel();
                }
                breakPoints = 0;
                updateapkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sample.apk");
                downloader = new FileDownloader(PACKAGE_URL, updateapkFile, this);
                downloader.start(0);
                break;
            case com.easygroup.ngaripatient.beijinggc.R.id.continue_button:
                if (downloader == null) {
                    ToastUtils.show("暂无下载记录");
                    return;
                }
                downloader.cancel();
                Toast.makeText(this, "下载暂停", Toast.LENGTH_SHORT).show();
                // After cancelling, the reached position becomes the offset, so the next resume
                // asks for the range from that byte.
                breakPoints = totalBytes;
                break;
            case R.id.cancel_button:
                if (downloader == null) {
                    ToastUtils.show("暂无下载记录");
                    return;
                }
                // Starts a new call from breakPoints. Without an earlier pause, this is still the
                // offset set in initUpdate.
                downloader.start(breakPoints);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreExecute(long contentLength) {
        // 文件总长只需记录一次，要注意断点续传后的contentLength只是剩余部分的长度
        if (this.contentLength == 0L) {
            this.contentLength = contentLength;
            if (updateFile.getAllLength() > 0) {
                contentLength = updateFile.getAllLength();
            }
            progressBar.setMax((int) (contentLength / 1024));
        }
    }

    @Override
    public void update(long totalBytes, boolean done) {

        // 注意加上断点的长度
        if (updateFile == null) {
            updateFile = new UpdateFile();
        }
        // For example, breakPoints 5000000 plus 24000 bytes read gives a cached size of 5024000
        // and a bar value of 4906 after integer division by 1024.
        updateFile.setSize(breakPoints + totalBytes);
        AppCache.getInstance().saveUpdateFile(updateFile);
        this.totalBytes = breakPoints + totalBytes;
        progressBar.setProgress((int) (breakPoints + totalBytes) / 1024);

        // 下载完成
        if (done) {

            // update runs on the thread reading the response, so the just-and-complete stream
            // moves the install and the Toast onto the main thread. onNext receives the empty
            // string and does nothing.
            Observable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleValue((String) o);
                        }

                        protected void handleValue(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            //安装apk
                            installAPK();
                            Toast.makeText(DownLoadActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns without action if the file is missing. From Android N onward the file is shared
     * through the FileProvider authority with a read grant; older versions pass a file URI. Every
     * activity in ActivityStack is then finished.
     */
    public void installAPK() {
        String filePath = updateapkFile.getAbsolutePath();// 获取路径
        if (!updateapkFile.exists()) {
            return;
        }
        // 跳转到新版本安装界面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, "com.easygroup.ngaripatient.beijinggc.fileprovider", updateapkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(updateapkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Cancels any running call so no further callbacks arrive after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
