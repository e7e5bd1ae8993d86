/*
 * Shows a discharge-settlement notice built from a JSON string in the "data" intent extra.
 * initData pulls the place, patient name and date out of it and hands them to
 * bzHospitalSettlement, which fills the bound TextViews with colored HTML and picks which reminder
 * block is visible. sjtHospitalSettlement fills the same header views with a second wording and
 * shows the other block instead. A back click and every key press first call dealAppNotRun, which
 * relaunches the app by package name when the current task holds only one activity. updateNotion
 * posts patientId, visitId and the hospital number as signed JSON through OkGo and RxJava.
 */
package com.landatro.mobilemrb.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.pay.LongLogUtil;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 出院结算提示页
 */
public class LeaveHospitalActivity extends BaseAppActivity {


    @BindView(R.id.iv_reset_back)
    ImageView ivResetBack;
    @BindView(R.id.ll_go_back)
    LinearLayout llGoBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.con_top_layout)
    ConstraintLayout conTopLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.leave_date)
    TextView leaveDate;
    @BindView(R.id.tv_hospital_money)
    TextView tvHospitalMoney;
    @BindView(R.id.ll_bzout_hospital)
    LinearLayout llBzoutHospital;
    @BindView(R.id.tv_sjt_rember)
    TextView tvSjtRember;

    public LeaveHospitalActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_leavehospital;
    }


    @Override
    public void initView() {


    }


    @Override
    public void initData() {
        // Only the keys operateAdd, name and operateDate are read. A key that is absent yields
        // null, which Java string concatenation later turns into the text "null".
        String data = getIntent().getStringExtra("data");
        LogUtils2.debug("test----->data:",data);
        JSONObject jsonObject = (JSONObject) JSONObject.parse(data);
        String operateAdd = jsonObject.getString("operateAdd");//办理出院地点
        String name = jsonObject.getString("name");//患者姓名
        String operateDate = jsonObject.getString("operateDate");//出院日期
        bzHospitalSettlement(operateAdd, name, operateDate);

    }

    /**
     * 展示出院结算提示及需携带的凭证
     */
    private void bzHospitalSettlement(String operateAdd, String name, String operateDate) {



        String date = operateDate;
        // Each piece is wrapped in a font tag, so Html.fromHtml renders the surrounding text black
        // and the settlement place in a separate highlight color. The date and place are inserted
        // as they are, so any markup they contain is parsed as well.
        String str = "<font color=\"#000000\" >" + "您在 " + date + "</font>" + "<font color=\"#000000\" >安康诊疗中心入院此次住院疗程已结束，现已可以到  </font>" + "<font color=\"#FF94070A\">" + operateAdd + "</font>" + "<font color=\"#000000\"> 办理出院结算手续。 </font>";
        userName.setText(name + "，您好!");

        // Only one reminder area is shown at a time: this variant hides tvSjtRember and shows
        // llBzoutHospital, whose tvHospitalMoney gets the text below; sjtHospitalSettlement does
        // the reverse.
        tvSjtRember.setVisibility(View.GONE);
        llBzoutHospital.setVisibility(View.VISIBLE);
        leaveDate.setText(Html.fromHtml(str));
        //为顺利退补差额，请务必携带
        String tvMoneyStr = "<font color=\"#000000\">为顺利退补差额，请务必携带 </font>"
                + "<font color=\"#FF94070A\">住院预交金收据</font>"
                + "<font color=\"#000000\"> 和 </font>"
                + "<font color=\"#FF94070A\">原交费银行卡</font>";

        tvHospitalMoney.setText(Html.fromHtml(tvMoneyStr));
    }

    /**
     * 展示出院结算提示、需携带的凭证及办理时间
     */
    private void sjtHospitalSettlement(String operateAdd, String name, String operateDate) {
        String date = operateDate;
        String str = "<font color=\"#000000\" >" + "您在和平诊疗中心此次住院疗程已结束，即日起  </font>" + "<font color=\"#FF94070A\">(" + date + ")</font>" + "<font color=\"#000000\">可前往和平诊疗中心</font>"
                + "<font color=\"#FF94070A\">" + operateAdd + "</font>" + "<font color=\"#000000\"> (取号等候)办理结算手续。 </font>";
        userName.setText(name + " 您好!");

        llBzoutHospital.setVisibility(View.GONE);
        tvSjtRember.setVisibility(View.VISIBLE);
        leaveDate.setText(Html.fromHtml(str));
        //为顺利退补差额，
        String tvMoneyStr = "<font color=\"#000000\">" + "为顺利退补差额，请务必携带 </font>"
                + "<font color=\"#FF94070A\">预交金收据</font>" + "<font color=\"#000000\"> 、 </font>"
                + "<font color=\"#FF94070A\">原缴费银行卡。</font>"
                + "<font color=\"#000000\"> 工作时间：</font><br/>"
                + "<font color=\"#000000\"> 工作日：8:00-17:30;</font><br/>"
                + "<font color=\"#000000\"> 节假日：8:00-12:00。</font>";

        tvSjtRember.setText(Html.fromHtml(tvMoneyStr));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the ll_go_back click through the generated binding class.
        // The lookup reads views from the activity's window, so the content view must already be
        // set when this runs.
        ButterKnife.bind(this);
    }

    /**
     * 上报出院结算通知
     */
    public void updateNotion(com.alibaba.fastjson.JSONObject param){
        String patientId =param.getString("patientId");
        String visitId = param.getString("visitId");
        HashMap<String, Object> map = new HashMap<>();

        map.put("hospitalNo", AppUtils.getHospitalNo2());

        map.put("patientId", patientId);
        map.put("visitId", visitId);

        // The URL and the api-version header both come from ApiEndpoints.VALUES. The body is the
        // map after RequestParams2.buildSignedJson, and ResponseConverter turns the reply into a
        // BaseModel<String> before it is wrapped as an Observable.
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.VALUES[0]))
                .headers("api-version", ApiEndpoints.VALUES[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(mContext) {

                    // The request runs on the io scheduler, while onNext and onError run on the
                    // main thread. After BaseObserver's own handling, onNext only logs the whole
                    // model through LongLogUtil.
                    @Override
                    public void onNext(BaseModel<String> t) {
                        super.onNext(t);
                        LongLogUtil.logLong("出院结算==="+t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @OnClick({R.id.ll_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The relaunch check runs before onBackPressed, so any restart of the app is started
            // before this screen finishes.
            case R.id.ll_go_back:
                dealAppNotRun();
                this.onBackPressed();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //任意按键都先检查主应用是否在运行
        dealAppNotRun();
        // The key is still passed on, so the back key keeps its default handling after the check.
        return super.onKeyDown(keyCode,  event);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * The result of isAPPRunning decides whether launchApp runs. Any exception from either, such
     * as an empty task list or a failed start, is swallowed and nothing is launched.
     */
    public void dealAppNotRun() {
        try {
            boolean appRunning = isAPPRunning();
            if (!appRunning) {//App在后台或未启动
                launchApp(mContext,"com.easygroup.ngaripatient.beijinggc");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the system ActivityManager, obtained from the application context, to read only the top
     * running task. It returns true when that task holds more than one activity; with just this
     * screen in its task the result is false.
     */
    public static boolean isAPPRunning() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        String topPkgName = runningTaskInfo.topActivity.getPackageName();
        String topClsName = runningTaskInfo.topActivity.getClassName();
        String baseAct = runningTaskInfo.baseActivity.getClassName();
        int size = runningTaskInfo.numActivities;
        return size > 1;
    }
}
