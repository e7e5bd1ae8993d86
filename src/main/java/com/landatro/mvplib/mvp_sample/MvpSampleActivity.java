/*
 * Sample screen for the MVP base classes. The activity supplies its layout id and a presenter
 * built around itself, and binds a button and a text view in initView. Each button click is
 * forwarded to the presenter's requestData, and the presenter later calls back updateDate, which
 * shows the returned string in the text view.
 */
package com.landatro.mvplib.mvp_sample;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landatro.mvplib.R;
import com.landatro.mvplib.base.BaseMvpActivity;

public class MvpSampleActivity extends BaseMvpActivity<MvpSampleView, MvpSampleModel, MvpSamplePresenter> implements MvpSampleView {

    private Button mBtnStart;
    private TextView mTvResult;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_mvp_sample;
    }

    @Override
    public MvpSamplePresenter createPresenter() {
        return new MvpSamplePresenter(this);
    }

    @Override
    public void initView() {
        // Both ids must exist in the inflated layout: findViewById returns null otherwise, and the
        // setOnClickListener call below then throws.
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mTvResult = (TextView) findViewById(R.id.tv_result);

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateDate(String result) {
        mTvResult.setText(result);
    }
}
