/*
 * Turns a JSON share request into a link, title, description and icon, hands them to ShareSender
 * for WeChat, QQ or mail, and reports each completed share to the backend. share() parses the
 * request, picks one of four URL builders and passes a callback to the sender; the callback, or a
 * direct call for mail, reaches uploadShareRecord. The URL builders store the generated share id
 * in the shareId field, which uploadShareRecord reads later, so a report carries the id generated
 * most recently. Both share() and uploadShareRecord lock the singleton, and that lock also guards
 * the two-second duplicate-report window.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.mine.share.ShareTextUtil;
import com.landatro.mociremrb.bean.ShareParams;
import com.landatro.mociremrb.bean.ShareReportParams;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.share.ShareSender;
import com.landatro.mociremrb.common.share.ShareUrlBuilder;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {

    /**
     * Set in share() or the builders before the sender is called and read when the report is sent;
     * it is never reset, so a report uses whatever id was generated last.
     */
    private String shareId; // 分享ID，形如：患者ID+13位时间戳

    private ShareManager() {}

    /**
     * Double-checked lazy creation; the volatile field below makes the fully built instance
     * visible to other threads once it is published.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private static volatile ShareManager instance;

    // 避免连续点击导致两秒内重复向后台报备
    long lastShareTime = 0;

    // 所有的分享，从这里统一入口
    public synchronized void share(final Activity activity, String data) {
        // A null parse result, a missing platform or missing inner parameters each stop here with
        // a toast, before any URL or id is produced.
        ShareReportParams params = GsonUtils.fromJson(data, ShareReportParams.class);
        if (params == null) {
            ToastUtils.show("分享参数缺失");
            return;
        }

        String sharePlatform = params.getSharePlat();
        if (TextUtils.isEmpty(sharePlatform)) {
            ToastUtils.show("请选择分享平台!");
            return;
        }

        if (params.getAddShareReportParms() == null) {
            ToastUtils.show("分享参数缺失");
            return;
        }

        final ShareParams shareParams = params.getAddShareReportParms();
        final String shareUrl;
        // The new-URL switch takes priority over the report and doctor flags. Example: patient id
        // "P7" and current millis M give shareId "P7" followed by M, with no separator; an empty
        // patient id leaves only the millis digits.
        if (BusinessManager.getInstance().useNewShareUrl()) {
            shareId = String.valueOf(System.currentTimeMillis());
            if (!StringUtils.isEmpty(shareParams.getPatientId())) {
                shareId = shareParams.getPatientId() + shareId;
            }
            // Unlike the report and generic builders, this URL gets no "&reportName=1" suffix, so
            // the later replace calls leave it unchanged.
            shareUrl = ShareUrlBuilder.buildSharePageUrl(shareParams, shareId, 1);
        } else if (shareParams.isShareReport()) {
            shareUrl = buildReportUrl(shareParams);
        } else if (shareParams.isShareDoc()) {
            shareUrl = buildDocUrl(shareParams);
        } else {
            shareUrl = buildShareUrl(shareParams);
        }
        final String docId = shareParams.getDocId();
        String shareTitle = buildShareTitle(shareParams);
        String shareContent = getShareDescription(shareParams);
        // Any platform string other than these four cases does nothing and sends no report.
        switch (sharePlatform) {
            case "wechat":
            case "wechatCircle":
                // A doctor share with a head-icon URL loads it as the cover and leaves defIcon
                // null; without that URL, or for a non-doctor share, a bundled icon is decoded
                // instead and cover stays null.
                Bitmap cover = null;
                Bitmap defIcon = null;
                if (shareParams.isShareDoc()) {
                    String docPic = shareParams.getShareDocHeadIconUrl();
                    if (!TextUtils.isEmpty(docPic)) {
                        cover = AppUtils.loadBitmap(docPic); //设置头像
                    } else {
                        defIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_doc_icon);
                    }
                } else {
                    defIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher_app);
                }
                ShareSender.shareToWechat(sharePlatform, shareUrl, shareTitle, shareContent, cover, defIcon, new ShareSender.ShareCallback() {
                    @Override
                    public void onShared(String url) {
                        // 点击分享则向后台报备
                        String shareUrl = url.replace("&reportName=1", "");
                        // The marker suffix is stripped before reporting; "1" is the platform code
                        // sent for both WeChat targets.
                        uploadShareRecord(activity, shareParams, shareUrl, "1", docId);
                    }
                });
                break;
            case "QQ":
                String shareIcon;
                if (shareParams.isShareDoc()) {
                    // For doctor shares QQ replaces the description so that a null one becomes an
                    // empty string; the icon is a URL that falls back to the static app_icon page.
                    shareContent = TextUtils.isEmpty(shareParams.getShareDocDes()) ? "" : shareParams.getShareDocDes();
                    shareIcon = TextUtils.isEmpty(shareParams.getShareDocHeadIconUrl()) ? AppUtils.getStaticPage("app_icon") : shareParams.getShareDocHeadIconUrl();
                } else {
                    shareIcon = AppUtils.getStaticPage("app_icon");
                }
                ShareSender.shareToQQ(activity, shareUrl, shareTitle, shareContent, shareIcon, new ShareSender.ShareCallback() {
                    @Override
                    public void onShared(String url) {
                        // 点击分享则向后台报备
                        String shareUrl = url.replace("&reportName=1", "");
                        // QQ shares report with platform code "3".
                        uploadShareRecord(activity, shareParams, shareUrl, "3", docId);
                    }
                });
                break;
            // For a doctor share with no description the mail body is empty and carries no link;
            // otherwise the body is the text, a CRLF, then the link. The report is sent right
            // after the mail call, not through a callback, with platform code "4".
            case "mail":
                // 邮件分享
                ShareSender.sendEmail(activity, shareTitle,
                        shareParams.isShareDoc() ? (TextUtils.isEmpty(shareParams.getShareDocDes()) ? "" : (shareParams.getShareDocDes() + "\r\n点击查看:  " + shareUrl)) : (ShareTextUtil.getShareContent() + "\r\n点击查看:  " + shareUrl));      //邮件内容
                // 点击分享则向后台报备
                uploadShareRecord(activity, shareParams, shareUrl.replace("&reportName=1", ""), "4", docId);
                break;
        }
    }

    /**
     * Doctor shares use their own description, which may be null; every other share uses the
     * common share text.
     */
    private String getShareDescription(ShareParams shareParams) {
        if (shareParams.isShareDoc()) {
            return shareParams.getShareDocDes();
        }
        return ShareTextUtil.getShareContent();
    }

    // 报告内容分享链接
    private String buildReportUrl(ShareParams shareParams) {
        // 生成分享Id，分享流水号(13位时间戳),加上患者id
        shareId = String.valueOf(System.currentTimeMillis());
        if (!StringUtils.isEmpty(shareParams.getPatientId())) {
            shareId = shareParams.getPatientId() + shareId;
        }
        String url;
        // A non-empty physical type selects the test-item report URL.
        if (!TextUtils.isEmpty(shareParams.getPhysicalType())) {
            url = ShareUrlBuilder.buildTestItemReportUrl(shareParams, shareId);
        } else {
            url = ShareUrlBuilder.buildReportUrl(shareParams, shareId);
        }
        // The callbacks in share() strip this exact text again before the URL is reported.
        url += "&reportName=1";    // 报告内容分享用于报备判断添加后缀
        return url;
    }

    // 医生名片分享链接
    private String buildDocUrl(ShareParams shareParams) {
        // Doctor links get an empty share id and leave the shareId field untouched.
        return ShareUrlBuilder.buildReportUrl(shareParams, "");
    }

    // 构造分享链接
    private String buildShareUrl(ShareParams shareParams) {
        // 生成分享Id，分享流水号(13位时间戳),加上患者id
        shareId = String.valueOf(System.currentTimeMillis());
        if (!StringUtils.isEmpty(shareParams.getPatientId())) {
            shareId = shareParams.getPatientId() + shareId;
        }
        // The marker is appended after the builder's URL, just as in buildReportUrl.
        return ShareUrlBuilder.buildShareUrl(shareParams, shareId) + "&reportName=1";
    }

    // 构造分享标题
    private String buildShareTitle(ShareParams shareParams) {
        if (shareParams.isShareDoc()) {
            return shareParams.getShareDocTitle();
        }
        String title = "";
        // report_share is the left title template filled with the app name. Report types 1, 2, 4
        // and 7 append their type label and the right-hand suffix, and types 5 and 6 append their
        // label and a period. Type "-1" uses a separate picture template, and any other type
        // returns an empty title.
        String report_share = String.format(ResourceUtils.getString(R.string.txt_share_title_left), ResourceUtils.getString(R.string.app_name_mocire));
        switch (shareParams.getReportType()) {
            case "1":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_examine) + ResourceUtils.getString(R.string.txt_share_title_right);
                break;
            case "2":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_inspect) + ResourceUtils.getString(R.string.txt_share_title_right);
                break;
            case "4":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_pathology) + ResourceUtils.getString(R.string.txt_share_title_right);
                break;
            case "5":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_recipe) + ".";
                break;
            case "6":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_medical_record) + ".";
                break;
            case "7":
                title = report_share + ResourceUtils.getString(R.string.txt_report_type_physical_examination) + ResourceUtils.getString(R.string.txt_share_title_right);
                break;
            case "-1":
                title = String.format(ResourceUtils.getString(R.string.txt_share_title_pic), ResourceUtils.getString(R.string.app_name_mocire));
                break;
        }
        return title;
    }

    /**
     * Builds the report map and posts it. The monitor here is the same one share() holds, so a
     * mail share re-enters it from inside share(), while sender callbacks wait for any running
     * share() to finish.
     */
    private void uploadShareRecord(final Activity context, ShareParams shareParams, String shareUrl, String sharePlatform, String docId) {
        // 收集上传数据
        synchronized (this) {
            if (shareParams.isShareDoc()) { // 医生名片分享不报备
                return;
            }
            long curTime = System.currentTimeMillis();
            // Debounce example: after a report at 10000 ms, a second one at 11500 ms (1500 < 2000)
            // is dropped and lastShareTime stays 10000, so a third at 12100 ms goes through.
            // Doctor shares return earlier and never move the timestamp.
            if (curTime - lastShareTime < 2000l) {
                return;
            } else {
                lastShareTime = curTime;
            }
            Map<String, Object> shareMap = new HashMap<>();
            shareMap.put("app", "02110005_1");
            shareMap.put("dataResoure", shareParams.getDataResource());
            shareMap.put("docId", docId);
            shareMap.put("hospitalNo", shareParams.getHospitalNo());
            shareMap.put("patientId", shareParams.getPatientId());
            // Patient name and pid come from stored preferences; each falls back to a second key
            // when the first is empty.
            String patientName = PreferenceStore.getInstance().getString("currentPatientName");
            if (StringUtils.isEmpty(patientName)) {
                patientName = PreferenceStore.getInstance().getString("reportPushSharePatientName");
            }
            shareMap.put("patientName", patientName);
            shareMap.put("reportName", shareParams.getReportName());
            shareMap.put("reportNo", shareParams.getReportNo());
            shareMap.put("reportType", shareParams.getReportType());
            shareMap.put("visitDateTime", shareParams.getVisitDateTime());
            shareMap.put("visitId", shareParams.getVisitId());
            shareMap.put("userId", MainApplication.getCurrentUser().getUserId());
            String pid = PreferenceStore.getInstance().getString("currentPid");
            if (StringUtils.isEmpty(pid)) {
                pid = PreferenceStore.getInstance().getString("reportPushSharePid");
            }
            shareMap.put("pid", pid);
            shareMap.put("shareId", shareId);
            // In new-URL mode the reported link is rebuilt with the same shareId but 0 as the last
            // argument, instead of the 1 used for the link that was shared; otherwise the stripped
            // URL passed in is reported.
            if (BusinessManager.getInstance().useNewShareUrl()) {
                shareMap.put("shareUrl", ShareUrlBuilder.buildSharePageUrl(shareParams, shareId, 0));
            } else {
                shareMap.put("shareUrl", shareUrl);
            }

            shareMap.put("sharePlat", sharePlatform);

            // The request URL and the api-version header come from the two entries of
            // addShareRecord. The body is the map signed into JSON, and the reply is converted to
            // BaseModel<String> and adapted to an Observable that runs on the IO scheduler and
            // delivers on the main thread.
            Observable ob = ((Observable) OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.addShareRecord[0])).headers("api-version", ApiEndpoints.addShareRecord[1])
                    .upJson(RequestParams2.buildSignedJson(shareMap))
                    .converter(new ResponseConverter<BaseModel<String>>() {
                    })
                    .adapt(new b_2()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Each result only passes through handleResult to LoadingObserver's own onNext;
            // nothing else here reads the reply.
            ob.subscribe(new LoadingObserver(context) {
                @Override
                public void onNext(Object o) {
                    handleResult((BaseModel<String>) o);
                }

                public void handleResult(BaseModel<String> result) {
                    super.onNext(result);
                }
            });
        }
    }
}
