/*
 * Base for web activities that binds ButterKnife views after setting the layout and classifies
 * page load error strings.
 */
package com.landatro.mobilemrb.base;

import butterknife.ButterKnife;

import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;
import com.zhuxing.baseframe.utils.StringUtils;

public abstract class BaseWebAppActivity extends BaseCmActivity {
    protected boolean internetErr = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    /**
     * True only for the three listed network error strings. Null or empty gives false, and so does
     * any other code, for example net::ERR_CONNECTION_REFUSED.
     */
    protected boolean shouldDealTypeOfErr(String param) {
        if (StringUtils.isEmpty(param))
            return false;
        return
                "net::ERR_INTERNET_DISCONNECTED".equals(param)
                        || "net::ERR_NAME_NOT_RESOLVED".equals(param)
                        || "net::ERR_CONNECTION_ABORTED".equals(param);
    }
}
