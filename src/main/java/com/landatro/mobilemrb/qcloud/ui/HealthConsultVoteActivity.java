/*
 * Presents the evaluation screen for a consultation order taken from the intent, showing an
 * existing vote read-only or collecting a new one. onCreate looks up the doctor title for the
 * prompts, builds the widgets in initView, and initData loads the order, ticket and service code
 * before requesting the order's vote. onResponse receives that answer and either fills and locks
 * the form or turns on the submit label. A submit combines the star count, the checked tags and
 * the free text with the order's patient and doctor fields and posts them through
 * ConsultOrderRequests.saveVoteByForm; its answer finishes the activity with result 102.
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

public class HealthConsultVoteActivity extends BaseCmActivity implements View.OnClickListener, ResponseListener {

    /**
     * Filled only by the lookup answer and read when echoing; stays null if the server has no vote
     * for the order.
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
     * Rounded star value from the rating listener, e.g. 4.0 gives 4. Zero means the user has not
     * rated, and submission stops there.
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
        // Needed before initView, which puts this title into the prompt text and the edit hint.
        toConsultName = DoctorTitleUtils.getTitleByCode(ImLoginManager.publicParameters.getServiceCode());
        // Order matters: initData uses titleBarView and triggers the lookup whose answer updates
        // the widgets built here.
        initView();
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_consult_vote;
    }

    @Override
    public void initView() {
        tv_say_evalut = (TextView) findViewById(R.id.tv_say_evalut);
        tv_say_evalut.setText("说出你对"+toConsultName+"本次服务的评价吧");
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        id_cb1 = (CheckBox) findViewById(R.id.id_cb1);
        id_cb2 = (CheckBox) findViewById(R.id.id_cb2);
        id_cb3 = (CheckBox) findViewById(R.id.id_cb3);
        id_cb4 = (CheckBox) findViewById(R.id.id_cb4);
        id_edit = (EditText) findViewById(R.id.id_edit);
        id_edit.setHint("更多想对"+toConsultName+"说的话");
        ratingBar.setClickable(true);
        // The bar starts empty, so rCount keeps its 0 until the listener reports a rating.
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
        // An empty right label until setCanEdit runs means an already rated order never shows the
        // submit text.
        titleBarView.setRightText("");
        titleBarView.setTextRightOnclickListener(this);
        // A ConsultOrder must be passed under "myConsult"; its ids feed both requests, and without
        // it getVoteByServer throws.
        myConsult = (ConsultOrder) getIntent().getSerializableExtra("myConsult");
        // An empty string is used when no ticket is stored.
        ticket = PreferenceStore.getInstance().getString("ticket", ""); // 获取ticket
        serviceCode = ImLoginManager.publicParameters.getServiceCode();// 服务获取
        getVoteByServer();
    }

    private void getVoteByServer() {
        // The result is delivered to onResponse with the "getVoteByServer" tag.
        ConsultOrderRequests.getVoteByConsultId(this, ticket, myConsult.getConsultBillId(), serviceCode, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn_left) {
            finish();
        } else if (id == R.id.title_tv_right) {
            // Nothing is built or sent unless ClickHelper.canClick() returns true.
            if (ClickHelper.canClick()) {
                saveVoteToServer();
            }
        }
    }

    /**
     * Called only for a found vote: disables all inputs and fills in the stored score, tags and
     * text.
     */
    private void setCannotEditAndEcho() {
        ratingBar.setClickable(false);
        id_cb1.setClickable(false);
        id_cb2.setClickable(false);
        id_cb3.setClickable(false);
        id_cb4.setClickable(false);
        id_edit.setClickable(false);
        id_edit.setFocusable(false);
        // parseInt throws on a non-integer score. The catch in onResponse reports it, and the tags
        // and text are then not echoed.
        if (consultVote.getScore() != null) {
            // For instance a score of "3" shows three stars.
            ratingBar.setStar(Integer.parseInt(consultVote.getScore()));
        }
        String content = consultVote.getContent();
        if (!TextUtils.isEmpty(consultVote.getContentAttach())) {
            String contentAttach = consultVote.getContentAttach();
            // The stored tags use the full-width comma that saveVoteToServer joins with; any label
            // not among the four leaves every box unticked.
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
            // Equal content and tags mean no free text was saved, so the field shows neither text
            // nor hint.
            if (content.equals(contentAttach)) {
                id_edit.setText("");
                id_edit.setHint("");
            } else {
                // Removes the "tags，" prefix added on save, e.g. "经验丰富，很好" with tags "经验丰富"
                // becomes "很好".
                String replace = content.replace(contentAttach+"，","");
                id_edit.setText(replace);
                if (TextUtils.isEmpty(replace)) {
                    id_edit.setText("");
                    id_edit.setHint("");
                } else {
                    id_edit.setText(replace);
                }
            }
        } else {
            // With no tags the content is all free text; when empty, the hint is cleared too so
            // the locked field stays blank.
            if (TextUtils.isEmpty(content)) {
                id_edit.setText("");
                id_edit.setHint("");
            } else {
                id_edit.setText(content);
            }
        }
    }

    /**
     * Runs when the order has no vote yet, re-enabling input and putting the submit text on the
     * title bar.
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
        // The star check comes first, so tags or text without a rating still get the toast and
        // nothing is sent.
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

        // Checked labels are joined with "，" in box order, e.g. boxes 2 and 4 give "经验丰富，水平高".
        // Appending the free text to the same builder keeps contentAttach as the prefix of
        // content, which the echo strips.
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
            // No tags leaves the free text as the whole content with an empty contentAttach; no
            // tags and no text show the toast and return.
            if (!TextUtils.isEmpty(id_edit.getText())
                    && !id_edit.getText().equals("更多想对医生说的话")) {
                content = id_edit.getText().toString();
                contentAttach = "";
            } else {
                ToastUtils.show("评价不能为空");
                return;
            }
        }

        // The patient of the order is the reviewer and its doctor the reviewed person, with type
        // codes "1" and "2", blank URLs and a blank reply.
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
        // Encoded as UTF-8 so the Chinese tag labels and text survive in the body.
        StringEntity entityEntiry = new StringEntity(saveScore.toString(), "utf-8");
        // Same fields as the JSON body minus ticket, which goes to the request call as a separate
        // argument.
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
        // The save answer comes back to onResponse tagged "saveVoteRToServer".
        ConsultOrderRequests.saveVoteByForm(this, ticket, serviceCode, entity, jsonParams, this);
    }

    @Override
    public void onResponse(String tag, String errorCode, Object obj) {
        // Only these two tags are handled, and neither branch looks at errorCode.
        switch (tag) {
            case "getVoteByServer":
                try {
                    // A non-null vote switches to read-only echo, and null enables input. A parse
                    // or echo exception shows a message and leaves no submit label.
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
                // Whatever the save returns, the caller receives result code 102 and the screen
                // closes.
                setResult(102);
                finish();
                break;
        }
    }
}
