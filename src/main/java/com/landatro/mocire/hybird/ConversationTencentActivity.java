/*
 * Conversation screen that only supplies its layout id to BaseCmActivity; initView and initData
 * add nothing to the base setup.
 */
package com.landatro.mocire.hybird;

import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;
import com.example.res.ResourceIds;

/**
 * 会话页
 */

public class ConversationTencentActivity extends BaseCmActivity {
    @Override
    public int getContentViewId() {
        return ResourceIds.layout.activity_conversation_tencent;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
