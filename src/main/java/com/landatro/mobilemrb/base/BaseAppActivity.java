/*
 * Base for plain activities that binds ButterKnife views right after each layout is set and passes
 * the activity to DbHelper on every resume.
 */
package com.landatro.mobilemrb.base;

import butterknife.ButterKnife;

import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;

public abstract class BaseAppActivity extends BaseCmActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DbHelper.bindContext(this);
    }
}
