/*
 * Collects a whole-star score, the texts of the checked tag boxes and a typed comment, checks that
 * a score and some text exist, then merges them over the order fields parsed from the intent's
 * extraParam JSON and posts them as signed JSON to the saveVote endpoint. The rating listener
 * stores the score in a field that submit later reads. A server errCode of "0" sets RESULT_VOTED
 * and closes the screen; any other code shows the server's message and keeps the screen open.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.qcloud.view.RatingBar;
import com.landatro.mobilemrb.qcloud.view.TitleBarView;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rates a finished consult from the "请为…评价" tip: stars, tags and a comment are saved for the
 * order named by the tip's extraParam, then the chat is told with result 102.
 */
public class ConsultVoteActivity extends BaseActivity {

    /** The result the chat screen answers with "感谢您的评价". */
    public static final int RESULT_VOTED = 102;

    /**
     * Stays 0 until the rating bar reports a change, and submit reads 0 as "not rated".
     */
    private int score;
    private CheckBox[] tags;
    private EditText comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_vote);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("评价");
        titleBar.setBtnLeft(R.drawable.back);
        titleBar.getBtnLeft().setOnClickListener(v -> finish());
        titleBar.setRightText("提交");
        titleBar.setTextRightOnclickListener(v -> submit());
        ((TextView) findViewById(R.id.tv_say_evalut)).setText("说出你对本次服务的评价吧");
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setClickable(true);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        // With full steps the rating is a whole number, so rounding only turns it into an int,
        // e.g. 4.0 becomes 4.
        ratingBar.setOnRatingChangeListener(rating -> score = Math.round(rating));
        // The labels of these four boxes are the tag texts that submit collects.
        tags = new CheckBox[]{findViewById(R.id.id_cb1), findViewById(R.id.id_cb2), findViewById(R.id.id_cb3), findViewById(R.id.id_cb4)};
        comment = findViewById(R.id.id_edit);
    }

    private void submit() {
        if (score == 0) {
            ToastUtils.show("请为本次服务打分");
            return;
        }
        List<String> checked = new ArrayList<>();
        for (CheckBox tag : tags) {
            if (tag.isChecked()) {
                checked.add(tag.getText().toString());
            }
        }
        // Joined with a fullwidth comma; with no boxes checked this gives "".
        String contentAttach = TextUtils.join("，", checked);
        String text = comment.getText().toString().trim();
        // With "A" and "B" checked and "好" typed the content is "A，B，好"; with no tags it is the
        // text alone; with tags and no text it is the tags alone.
        String content = checked.isEmpty() ? text : text.isEmpty() ? contentAttach : contentAttach + "，" + text;
        // Reached empty only when no tag is checked and the trimmed text is empty.
        if (content.isEmpty()) {
            ToastUtils.show("评价不能为空");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // When parsing gives null, only the fields put below are sent.
        JSONObject order = JSON.parseObject(getIntent().getStringExtra("extraParam"));
        if (order != null) {
            params.putAll(order);
        }
        // Put after putAll, so these keys replace any order fields with the same names.
        params.put("serviceCode", getIntent().getStringExtra("serviceCode"));
        params.put("score", score);
        params.put("content", content);
        params.put("contentAttach", contentAttach);
        params.put("remarkPersonType", "1");
        params.put("remarkedPersonType", "2");
        // The endpoint array gives the path at index 0 and the api-version header at index 1. The
        // request runs on the io scheduler and the answer is handled on the main thread.
        OkGo.<BaseModel<Object>>post(ApiEndpoints.getUrl(ApiEndpoints.saveVote[0]))
                .headers("api-version", ApiEndpoints.saveVote[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Object>>() {
                })
                .adapt(new b_2<BaseModel<Object>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Object>>(this) {
                    @Override
                    public void onNext(BaseModel<Object> model) {
                        // Only "0" closes the screen, so on a failure the user can correct the
                        // input and submit again.
                        if ("0".equals(model.getErrCode())) {
                            setResult(RESULT_VOTED);
                            finish();
                        } else {
                            ToastUtils.show(model.getErrMsg());
                        }
                    }
                });
    }
}
