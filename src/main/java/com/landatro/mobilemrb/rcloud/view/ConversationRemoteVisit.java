/*
 * A layout for a remote-consultation order in a chat: both constructors inflate
 * `view_detail_disance` into this view. It has no data methods, so whatever that layout defines is
 * shown as is.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.landatro.mobilemrb.rcloud.AppResources;

/**
 * 远程会诊会话订单
 */

public class ConversationRemoteVisit extends RelativeLayout {

    private Context context;

    public ConversationRemoteVisit(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ConversationRemoteVisit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(AppResources.layout.view_detail_disance, this);
    }
}
