/*
 * Base for screens without a presenter: onCreate registers the activity in ActivityStack, sets the
 * layout the subclass names, then runs initView before initData; onDestroy releases ImmersionBar
 * and unregisters the activity.
 */
package com.landatro.mocire.baserxmvp.app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseCmActivity extends AppCompatActivity {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Order matters here: initData can rely on views that initView has already looked up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();//销毁ImmersionBar
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();
}
