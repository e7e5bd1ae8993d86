/*
 * Checks the server for a newer app version and, when one exists, offers a dialog that downloads
 * the APK into the apk cache directory behind a progress dialog and then launches the system
 * installer. checkUpdate subscribes to requestVersionInfo and passes each response to
 * handleVersionResponse, which either opens showUpdateDialog or clears old cached APKs. The dialog
 * callbacks go through startUpdate or straight to downloadNewApk, which calls downloadFile, whose
 * completion callback calls installApk. All steps share the activity in activityRef, and
 * installApk depends on the progress views and apkFile that downloadNewApk and downloadFile set
 * before it.
 */
package com.landatro.mobilemrb.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyriro.utils.VersionChecker;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.pay.AppVersionChecker;
import com.landatro.mobilemrb.common.pay.DownloadHelper;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.tencent.qcloud.tim.uikit.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zhuxing.baseframe.utils.FileUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * 
 * 常用于检查更新 即下载apk逻辑 
 */
public class AppUpdateManager {
    /**
     * Weak reference so this manager does not keep a destroyed activity alive; get() returns null
     * once the activity is collected, and only the two dialog methods check for that before using
     * it.
     */
    public  WeakReference<RxAppCompatActivity> activityRef;

    /**
     * Created per download by downloadNewApk and updated from the download callbacks in
     * downloadFile.
     */
    private ProgressBar progressBar;
    private AlertDialog progressDialog;
    private TextView progressText;
    private String apkName;
    /**
     * Target of the current download; set in downloadFile and read by installApk, so installApk
     * relies on a download having been started first.
     */
    private File apkFile;
    private TextView errorText;
    public AppUpdateManager(RxAppCompatActivity act) {
        activityRef = new WeakReference<RxAppCompatActivity>(act);
    }

    /**
     * 检查版本更新，
     * @param showLoading 为true时显示加载框，且已是最新版本时给出提示
     */
    public void checkUpdate( final boolean showLoading) {
            // Both branches subscribe to the same request and differ only in the observer: with
            // showLoading a LoadingObserver is used, otherwise a BaseObserver that also reacts to
            // TLS handshake failures.
            Observable<BaseModel<AppVersion>> observable =  requestVersionInfo();
            if (showLoading){
                observable.subscribe(new LoadingObserver<BaseModel<AppVersion>>(activityRef.get()) {
                    @Override
                    public void onNext(BaseModel<AppVersion> t) {
                        super.onNext(t);
                        handleVersionResponse(t,showLoading);
                    }
                });
            }else{
                observable.subscribe(new BaseObserver<BaseModel<AppVersion>>(activityRef.get()) {
                    @Override
                    public void onNext(BaseModel<AppVersion> t) {
                        super.onNext(t);
                        handleVersionResponse(t,showLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed TLS handshake means the request never got a response, so the
                        // version check is handed to AppVersionChecker.checkVersion instead; every
                        // other error is left to the base observer. This fallback exists only in
                        // the quiet branch.
                        if(e instanceof SSLHandshakeException){
                            AppVersionChecker mAppVersionChecker = AppVersionChecker.getInstance();
                            mAppVersionChecker.checkVersion((Activity) activityRef.get());
                        }
                    }
                });
            }
    }

    /**
     * 网络请求
     */
    private Observable<BaseModel<AppVersion>> requestVersionInfo(){
       // Takes the URL and the api-version header from ApiEndpoints.currentVersion (index 0 and
       // 1), sends the map from buildRequestParams as unsigned JSON, parses the body with
       // ResponseConverter, runs the call on the io scheduler and delivers on the main thread;
       // bindUntilEvent ends the stream on DESTROY so no result reaches a destroyed activity.
       return  OkGo.<BaseModel<AppVersion>>b(ApiEndpoints.getUrl(ApiEndpoints.currentVersion[0]))
                .headers("api-version", ApiEndpoints.currentVersion[1])
               .upJson(RequestParams2.buildUnsignedJson(buildRequestParams()))
               .converter(new ResponseConverter<BaseModel<AppVersion>>() {})
               .adapt(new ObservableBody<BaseModel<AppVersion>>())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .compose(activityRef.get().<BaseModel<AppVersion>>bindUntilEvent(ActivityEvent.DESTROY));
    }
    /**
     * Acts only when the model reports correct data with a non-null body; any other response does
     * nothing, not even the toast. The server version is compared against the local string "1.1.0"
     * through VersionChecker: newer opens the update dialog, otherwise a leftover apk cache
     * directory is deleted so stale downloads are not kept.
     */
    private void handleVersionResponse(BaseModel<AppVersion> t,boolean showLoading){
        if (t.isDataRight() && t.getData() != null) {
            String versionName = t.getData().getVersion();
            boolean newerVersion = VersionChecker.getInstance().isNewerVersion(activityRef.get(), "1.1.0", versionName);
            if (newerVersion) {
                showUpdateDialog(t.getData());
            } else {
                if (FileUtils.isFileExists(FilePaths.getApkCacheDir())) {
                    FileUtils.deleteDir(FilePaths.getApkCacheDir());
                }
            }
            // The up-to-date toast appears only for checks started with showLoading true; a
            // background check stays silent.
            if (showLoading) {
                if (!newerVersion) {
                    ToastUtils.show("当前已为最新版本,无需更新");
                }
            }
        }

    }
    /**
     * 显示更新对话框，用户点击更新后开始下载
     *
     * @param version
     */
    public void showUpdateDialog(final AppVersion version) {
        // Returns early when the activity is gone, since the dialog needs a live context.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // A null or empty server title falls back to the default heading.
        String title = TextUtils.isEmpty(version.getTitle()) ? "检测到新版本" : version.getTitle();
        String message = version.getUpdateMsg();
        MaterialDialog.Builder builder = new MaterialDialog
                .Builder(activityRef.get())
                .a(title)
                .b(message)
                .c("立即更新")
                .b(R.color.colorPrimary)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startUpdate(version,(BaseAppMvpActivity) activityRef.get());
                    }
                })
                .a(false);
        // Only when getForceUpdate() is 0 are the extra builder calls with the "以后再说" text added;
        // any other value builds the dialog without that text.
        if (version.getForceUpdate() == 0) {
            builder.a(true).e("以后再说").c(R.color.colorPrimary);
        }
        builder.c();
    }

    /**
     * 开始更新
     */
    public void startUpdate(AppVersion data,BaseAppMvpActivity act) {
        // Passes only the download URL and version code of data on to downloadNewApk.
        downloadNewApk(data.getUrl(),data.getVersionCode());
    }


    /**
     * 必须要升级才能使用功能的对话框，非强制更新时显示“再等等”
     */
    public void showForceUpgradeDialog( final AppVersion version) {
        // Same shape as showUpdateDialog but with fixed texts, and its callback calls
        // downloadNewApk directly.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog
                .Builder(activityRef.get())
                .a("提示")
                .b("您需要升级到最新版本才能使用该功能")
                .c("立即升级")
                .b(R.color.colorPrimary)
                .a(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(MaterialDialog dialog, DialogAction which) {
                           downloadNewApk(version.getUrl(), version.getVersionCode());
                       }
                })
                .a(false);
        if (version.getForceUpdate() == 0) {
            builder.a(true).e("再等等").c(R.color.colorPrimary);
        }
        builder.c();

    }
    /**
     * Body of the version query: app id, the local version string and the platform code;
     * RequestParams2 turns this map into JSON.
     */
    private Map<String, Object> buildRequestParams() {
        Map<String, Object> queryRequest = new HashMap<>();
        queryRequest.put("app", "02110005_1");
        queryRequest.put("appVersion", "1.1.0");
        queryRequest.put("plat", "AD");

        return queryRequest;
    }
    /**
     * An empty URL ends with a toast and no dialog. Otherwise the progress layout is inflated, its
     * bar, percent text and error text are kept in fields for the download callbacks, a
     * non-cancelable dialog is shown and the download starts.
     */
    private void downloadNewApk(String url, final String newversion) {
        if (StringUtils.isEmpty((CharSequence) url)) {
            ToastUtils.showLong("未检测到新apk");
            return;
        }
        final Activity activity = activityRef.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View progressView = LayoutInflater.from(activity).inflate(com.easygroup.ngaripatient.beijinggc.R.layout.view_softupdate_progress, null);
        progressBar = progressView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.update_progress);
        progressText = progressView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_progress);
        errorText = progressView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.text_net_error);
        // The error text doubles as the retry button; downloadFile's onError makes it visible.
        errorText.setOnClickListener(v->retryDownload(activity, url, v));
        builder.setView(progressView);
        progressDialog = builder.create();
        // The user cannot dismiss the dialog while the download runs; only onCompleted closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadFile(activity, url, "", apkName);

    }
    /**
     * Hides the error text again and restarts the download into the same file while the progress
     * dialog stays open.
     */
    private void retryDownload(Activity activity, String url, View v) {
        errorText.setVisibility(View.INVISIBLE);
        downloadFile(activity,  url, "", apkName);
    }

    private void downloadFile(Context context, String url,
                              final String versionName, String apkName) {
        // The name is fixed here, so every download and retry writes the same .apk path inside the
        // apk cache directory, which createOrExistsDir creates if needed.
        this.apkName="MocirePatienterlonglu_online"+2025081917;
        FileUtils.createOrExistsDir(FilePaths.getApkCacheDir());
        apkFile = new File(FilePaths.getApkCacheDir(), this.apkName + ".apk");

        // Completion closes the progress dialog and opens the installer; an error only reveals the
        // retry text and leaves the dialog open.
        DownloadHelper.getInstance().download(url, apkFile.getPath(), new DownloadHelper.DownloadCallback() {
            @Override
            public void onCompleted(BaseDownloadTask task) {
                Log.i("Tag", "DownloadTask downLoadCompleted");
                progressDialog.dismiss();
                installApk();
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable throwable) {
                errorText.setVisibility(View.VISIBLE);
                LogUtils2.error("Tag", "loadNewAPK onError：" + throwable.getMessage());
            }

            @Override
            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Bar values are in KiB by integer division and the text shows whole percent, e.g.
                // 512000 of 1024000 bytes gives 500 of 1000 on the bar and "50%".
                progressBar.setMax(totalBytes / 1024);
                progressBar.setProgress(soFarBytes / 1024);
                progressText.setText((int) (((float) soFarBytes / totalBytes) * 100) + "%");
                Log.i("Tag", "DownloadTask downLoadProgress: " + soFarBytes + " / " + totalBytes);
                Log.i("\n\nTag", "DownloadTask Thread is Main: " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
    }

    public void installApk() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fileUri = FileProvider.getUriForFile(activityRef.get(),
                    "com.easygroup.ngaripatient.beijinggc.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityRef.get().startActivity(i);

        //启动安装后，通过ActivityStack关闭所有Activity
        ActivityStack.getInstance().finishAll();

    }

}
