/*
 * Shows a rating form for the consultation order passed in the intent, and either echoes the vote
 * already stored for it read-only or lets the patient submit a new one. onCreate resolves the
 * doctor title used in the prompt texts, then initView builds the widgets and initData reads the
 * order, ticket and service code and asks the server for this order's vote. The answer comes back
 * through onResponse, which either locks and fills the form or enables the submit label.
 * Submitting joins the star count, the checked tag labels and the free text, sends them with the
 * order's patient and doctor fields through ConsultOrderRequests.saveVoteAndGet, and a save answer
 * closes the screen with result 102.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.qcloud.res.R;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.rcloud.model.ConsultVote;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.landatro.mobilemrb.qcloud.helper.ClickHelper;
import com.landatro.mobilemrb.qcloud.helper.DoctorTitleUtils;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultOrderRequests;
import com.landatro.mobilemrb.qcloud.view.RatingBar;
import com.landatro.mobilemrb.qcloud.view.TitleBarView;
import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;
import com.landatro.mociremrb.cache.AppCache;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.galritia.hybrid.bridge2.LoadingDialog;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentConsultVoteActivity extends BaseCmActivity implements View.OnClickListener, ResponseListener {

    /**
     * Set only from the lookup answer in onResponse and read by setCannotEditAndEcho; null when
     * the server reports no vote.
     */
    private ConsultVote consultVote;
    private String userId;
    private String ticket;
    private String serviceCode;
    private ConsultOrder myConsult;
    private Context context;
    private TitleBarView titleBarView;
    private LoadingDialog waitInstance;
    private RatingBar ratingBar;
    /**
     * Star count rounded from the rating bar's float, e.g. 3.0 gives 3. It stays 0 until the user
     * rates, and saveVoteToServer refuses to send at 0.
     */
    private int rCount;
    private EditText id_edit;
    private TextView tv_say_evalut;
    private String toConsultName;
    private CheckBox id_cb1;
    private CheckBox id_cb2;
    private CheckBox id_cb3;
    private CheckBox id_cb4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplication().getApplicationContext();
        userId = AppCache.getInstance().getCurrentUser().getUserId();
        // Must be resolved before initView, because both the prompt line and the edit hint are
        // built from it.
        toConsultName = DoctorTitleUtils.getTitleByCode(ImLoginManager.publicParameters.getServiceCode());
        // initView has to run first: initData configures titleBarView and starts the lookup whose
        // answer touches the widgets.
        initView();
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fragment_consult_vote;
    }

    @Override
    public void initView() {
        tv_say_evalut = (TextView) findViewById(R.id.tv_say_evalut);
        tv_say_evalut.setText("说出你对" + toConsultName + "本次服务的评价吧");
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        id_cb1 = (CheckBox) findViewById(R.id.id_cb1);
        id_cb2 = (CheckBox) findViewById(R.id.id_cb2);
        id_cb3 = (CheckBox) findViewById(R.id.id_cb3);
        id_cb4 = (CheckBox) findViewById(R.id.id_cb4);
        id_edit = (EditText) findViewById(R.id.id_edit);
        id_edit.setHint("更多想对" + toConsultName + "说的话");
        ratingBar.setClickable(true);
        // Starting at 0 keeps rCount at 0 until the listener below fires, which is how an unrated
        // form is detected on submit.
        ratingBar.setStar(0.0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rCount = Math.round(RatingCount);
            }
        });
    }


    @Override
    public void initData() {
        titleBarView.setTitleText("评价");
        titleBarView.setBtnLeft(R.drawable.back);
        titleBarView.getBtnLeft().setOnClickListener(this);
        // The right-hand label stays empty until setCanEdit sets the submit text, so an order that
        // already has a vote never shows it.
        titleBarView.setRightText("");
        titleBarView.setTextRightOnclickListener(this);
        // The activity needs a ConsultOrder under the "myConsult" extra; both the lookup and the
        // save read its ids, so without it getVoteByServer throws.
        myConsult = (ConsultOrder) getIntent().getSerializableExtra("myConsult");
        // Falls back to an empty ticket when none is stored.
        ticket = PreferenceStore.getInstance().getString("ticket", ""); // 获取ticket
        serviceCode = ImLoginManager.publicParameters.getServiceCode();// 服务获取
        getVoteByServer();
    }

    private void getVoteByServer() {
        // The answer arrives in onResponse under the "getVoteByServer" tag.
        ConsultOrderRequests.getVoteByConsultId(this, ticket, myConsult.getConsultBillId(), serviceCode, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn_left) {
            finish();
        } else if (id == R.id.title_tv_right) {
            // The vote is built and sent only when ClickHelper.canClick() returns true.
            if (ClickHelper.canClick()) {
                saveVoteToServer();
            }
        }
    }

    /**
     * Runs only when the lookup returned a vote: locks every input, then copies the stored score,
     * tags and text into the form.
     */
    private void setCannotEditAndEcho() {
        ratingBar.setClickable(false);
        id_cb1.setClickable(false);
        id_cb2.setClickable(false);
        id_cb3.setClickable(false);
        id_cb4.setClickable(false);
        id_edit.setClickable(false);
        id_edit.setFocusable(false);
        // A score that is not an integer string makes parseInt throw. onResponse reports the
        // exception, and the rest of the echo is skipped.
        if (consultVote.getScore() != null) {
            // A score of "4", for example, shows four stars.
            ratingBar.setStar(Integer.parseInt(consultVote.getScore()));
        }
        String content = consultVote.getContent();
        if (!TextUtils.isEmpty(consultVote.getContentAttach())) {
            String contentAttach = consultVote.getContentAttach();
            // Tags are stored joined by the full-width comma, the separator saveVoteToServer uses
            // when it builds them; labels other than the four known ones tick no box.
            String[] arr = contentAttach.split("，");
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    if (arr[i].equals("态度好")) {
                        id_cb1.setChecked(true);
                    } else if (arr[i].equals("经验丰富")) {
                        id_cb2.setChecked(true);
                    } else if (arr[i].equals("沟通耐心")) {
                        id_cb3.setChecked(true);
                    } else if (arr[i].equals("水平高")) {
                        id_cb4.setChecked(true);
                    }
                }
            }
            // Content equal to the tag string means the vote had tags but no free text, so the
            // field and its hint are both blanked.
            if (content.equals(contentAttach)) {
                id_edit.setText("");
                id_edit.setHint("");
            } else {
                // Strips the tag prefix that saving puts before the free text, e.g. content
                // "态度好，沟通耐心，谢谢" with tags "态度好，沟通耐心" leaves "谢谢".
                String replace = content.replace(contentAttach + "，", "");
                id_edit.setText(replace);
                if (TextUtils.isEmpty(replace)) {
                    id_edit.setText("");
                    id_edit.setHint("");
                } else {
                    id_edit.setText(replace);
                }
            }
        } else {
            // Without tags the whole content is the free text; an empty one also clears the hint
            // so the locked field shows nothing.
            if (TextUtils.isEmpty(content)) {
                id_edit.setText("");
                id_edit.setHint("");
            } else {
                id_edit.setText(content);
            }
        }
    }

    /**
     * Used when the lookup found no vote; turns the inputs back on and shows the submit label on
     * the title bar.
     */
    private void setCanEdit() {
        ratingBar.setClickable(true);
        id_cb1.setClickable(true);
        id_cb2.setClickable(true);
        id_cb3.setClickable(true);
        id_cb4.setClickable(true);
        id_edit.setClickable(true);
        titleBarView.setRightText("提交");
    }

    private void saveVoteToServer() {
        ArrayList<String> checkBoxs = new ArrayList<String>();
        // * 评价内容
        String content = "";
        // * 评价标签(多个以'，'分割)
        String contentAttach = "";
        // A rating is checked first, so a form with tags or text but zero stars still shows the
        // empty-evaluation toast and sends nothing.
        if (rCount == 0) {
            ToastUtils.show("评价不能为空");
            return;
        } else if (!TextUtils.isEmpty(id_edit.getText()) && !id_edit.getText().equals("更多想对医生说的话")) {
            String strText = id_edit.getText().toString();
        }
        if (id_cb1.isChecked()) {
            checkBoxs.add("态度好");
        }
        if (id_cb2.isChecked()) {
            checkBoxs.add("经验丰富");
        }
        if (id_cb3.isChecked()) {
            checkBoxs.add("沟通耐心");
        }
        if (id_cb4.isChecked()) {
            checkBoxs.add("水平高");
        }

        StringBuilder sb = new StringBuilder();

        // Joins checked labels with "，" in checkbox order, e.g. boxes 1 and 3 give "态度好，沟通耐心". The
        // same builder then takes the free text, so content begins with contentAttach whenever
        // tags exist, which the echo relies on.
        if (checkBoxs.size() > 0) {
            if (checkBoxs.size() == 1) {
                sb.append(checkBoxs.get(0));
            } else {
                for (int i = 0; i < checkBoxs.size(); i++) {
                    if (i == checkBoxs.size() - 1) {
                        sb.append(checkBoxs.get(i));
                    } else {
                        sb.append(checkBoxs.get(i) + "，");
                    }
                }
            }
            contentAttach = sb.toString();
            if (!TextUtils.isEmpty(id_edit.getText())
                    && !id_edit.getText().equals("更多想对医生说的话")) {
                sb.append("，" + id_edit.getText().toString());
            }
            content = sb.toString();

        } else {
            // With no tags the free text alone is the content and contentAttach is empty; with
            // neither, the toast shows and nothing is sent.
            if (!TextUtils.isEmpty(id_edit.getText())
                    && !id_edit.getText().equals("更多想对医生说的话")) {
                content = id_edit.getText().toString();
                contentAttach = "";
            } else {
                ToastUtils.show("评价不能为空");
                return;
            }
        }

        // The body names the order's patient as the reviewer and its doctor as the reviewed
        // person, with fixed type codes "1" and "2", empty URLs and an empty reply.
        JSONObject saveScore = new JSONObject();
        saveScore.put("content", content);
        saveScore.put("contentAttach", contentAttach);
        saveScore.put("hospitalNo", myConsult.getHospitalNo());
        saveScore.put("remarkObjId", myConsult.getConsultBillId());
        saveScore.put("remarkPersonId", myConsult.getUserId());
        saveScore.put("remarkPersonName", myConsult.getPatientName());
        saveScore.put("remarkPersonType", "1");
        saveScore.put("remarkPersonUrl", "");
        saveScore.put("remarkedPersonId", myConsult.getDoctorUserId());
        saveScore.put("remarkedPersonName", myConsult.getDoctorUserName());
        saveScore.put("remarkedPersonType", "2");
        saveScore.put("remarkedPersonUrl", "");
        saveScore.put("reply", "");
        saveScore.put("score", rCount);
        saveScore.put("serviceCode", serviceCode);
        saveScore.put("userId", myConsult.getUserId());
        saveScore.put("ticket", ticket);
        // UTF-8 keeps the Chinese labels and text intact in the body bytes.
        StringEntity entityEntiry = new StringEntity(saveScore.toString(), "utf-8");
        // The map repeats the body's fields except ticket, which the request call receives as its
        // own argument.
        HashMap<String, Object> jsonParams = new HashMap();
        jsonParams.put("content", content);
        jsonParams.put("contentAttach", contentAttach);
        jsonParams.put("hospitalNo", myConsult.getHospitalNo());
        jsonParams.put("remarkObjId", myConsult.getConsultBillId());
        jsonParams.put("remarkPersonId", myConsult.getUserId());
        jsonParams.put("remarkPersonName", myConsult.getPatientName());
        jsonParams.put("remarkPersonType", "1");
        jsonParams.put("remarkPersonUrl", "");
        jsonParams.put("remarkedPersonId", myConsult.getDoctorUserId());
        jsonParams.put("remarkedPersonName", myConsult.getDoctorUserName());
        jsonParams.put("remarkedPersonType", "2");
        jsonParams.put("remarkedPersonUrl", "");
        jsonParams.put("reply", "");
        jsonParams.put("score", rCount);
        jsonParams.put("serviceCode", serviceCode);
        jsonParams.put("userId", myConsult.getUserId());
        saveScore.put("ticket", ticket);

        saveVoteRToServer(entityEntiry, jsonParams);
    }

    private void saveVoteRToServer(StringEntity entity, HashMap<String, Object> jsonParams) {
        // The answer arrives in onResponse under the "saveVoteRToServer" tag.
        ConsultOrderRequests.saveVoteAndGet(this, ticket, serviceCode, entity, jsonParams, this);
    }

    @Override
    public void onResponse(String tag, String errorCode, Object obj) {
        // Tags other than these two are ignored, and errorCode is read in neither case.
        switch (tag) {
            case "getVoteByServer":
                try {
                    // A parsed vote means the order was already rated, so the form is shown
                    // read-only. Null means there is no vote yet, and input is enabled. Any
                    // exception shows a message and leaves the screen without a submit label.
                    consultVote = JSON.parseObject((String) obj, ConsultVote.class);
                    if (consultVote != null) {
                        setCannotEditAndEcho();
                    } else {
                        setCanEdit();
                    }
                } catch (Exception ignore) {
                    ToastUtils.show("获取评价失败");
                }
                break;
            case "saveVoteRToServer":
                // Any answer to the save closes the screen and hands result code 102 to the
                // caller.
                setResult(102);
                finish();
                break;
        }
    }
}
