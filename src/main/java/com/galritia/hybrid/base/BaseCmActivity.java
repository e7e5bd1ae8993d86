/*
 * Base activity that registers itself with ActivityCollector and then builds its screen through
 * subclass hooks in a fixed order: the layout id, then initView, then initData.
 */
package com.galritia.hybrid.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galritia.hybrid.activitystack.ActivityCollector;

public abstract class BaseCmActivity extends AppCompatActivity {

    public Context mContext;

    /**
     * 设置布局ID
     */
    public abstract int getContentViewId();

    /**
     * 页面初始化
     */
    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Registration happens before super.onCreate, so the activity is in the collector even if
        // later setup throws.
        ActivityCollector.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);

    }
}
