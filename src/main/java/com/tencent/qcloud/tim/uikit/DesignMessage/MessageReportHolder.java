/*
 * Renders a custom chat message as a report card: a bubble showing report type, class and name,
 * styled for the sender or receiver side, with a tappable operate row. layoutViews saves the
 * message and position before handing off to the base holder, and the saved pair lets
 * addMessageContentView redo that bind later. layoutVariableViews reads the extra as a JSON string
 * into ReportMessageContent and passes it to HistoryMessageClickImpl.openReport when the row is
 * tapped. addMessageItemView and addMessageContentView hide what is shown and put an outside view
 * in its place.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageReportHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private LinearLayout llRootView;
    private LinearLayout llOperate;
    private View dividedLine;
    private ImageView ivArrow;
    private TextView tvReportType;
    private TextView tvClassName;
    private TextView tvReportName;
    private HistoryMessageClickImpl historyMessageClickImpl;

    /**
     * Last message and position given to layoutViews; addMessageContentView calls the base bind
     * again with them, so it depends on layoutViews having run at least once.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;

    /**
     * May be set before or after binding, because the listener reads this field only when tapped;
     * while it is null, taps do nothing.
     */
    public void setHistoryMessageClick(HistoryMessageClickImpl messageClick) {
        historyMessageClickImpl = messageClick;
    }

    public MessageReportHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_imkit_report_message;
    }

    @Override
    public void initVariableViews() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        llOperate = rootView.findViewById(R.id.ll_operate);
        dividedLine = rootView.findViewById(R.id.dividedLine);
        ivArrow = rootView.findViewById(R.id.iv_arrow);
        tvReportType = rootView.findViewById(R.id.tv_reportType);
        tvClassName = rootView.findViewById(R.id.tv_className);
        tvReportName = rootView.findViewById(R.id.tv_reportName);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        //保存数据
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        // Drops the frame's own background so only the llRootView bubble drawable is visible.
        msgContentFrame.setBackgroundResource(0);
        // Sent bubbles use the right-hand drawable with white and light-gray text; received ones
        // use the left-hand drawable with dark-gray text. The arrow image is the same on both
        // sides.
        if (msg.isSelf()) {
            //发送者
            llRootView.setBackgroundResource(R.drawable.rc_ic_bubble_define_right);
            tvReportType.setTextColor(Color.WHITE);
            tvClassName.setTextColor(Color.parseColor("#D1D7E3"));
            tvReportName.setTextColor(Color.parseColor("#D1D7E3"));
            dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            ivArrow.setImageResource(R.drawable.arrow_right);
        } else {
            //接收者
            llRootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            tvReportType.setTextColor(Color.parseColor("#333333"));
            tvClassName.setTextColor(Color.parseColor("#999999"));
            tvReportName.setTextColor(Color.parseColor("#999999"));
            dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            ivArrow.setImageResource(R.drawable.arrow_right);
        }

        // Resets texts and the listener before parsing, so a reused holder never shows the
        // previous message's values or opens its report when this extra is missing or fails to
        // parse.
        tvReportType.setText("");
        tvClassName.setText("");
        tvReportName.setText("");
        llOperate.setOnClickListener(null);

        Object obj = msg.getExtra();
        // Without an extra, only the side-dependent styling above and the cleared texts are applied.
        if (obj == null) {
            return;
        }

        try {
            // A non-String extra throws ClassCastException here, and malformed JSON throws from
            // fastjson; both end in the catch, which leaves the cleared state set above.
            String extra = (String) obj;
            final ReportMessageContent reportMessageContent = JSON.parseObject(extra, ReportMessageContent.class);
            // Each field falls back to an empty string when either the parse result or that field
            // is null.
            tvReportType.setText(reportMessageContent != null && reportMessageContent.getReportType() != null ? reportMessageContent.getReportType() : "");
            tvClassName.setText(reportMessageContent != null && reportMessageContent.getReportClass() != null ? reportMessageContent.getReportClass() : "");
            tvReportName.setText(reportMessageContent != null && reportMessageContent.getReportName() != null ? reportMessageContent.getReportName() : "");

            // The listener captures this bind's parsed content, so rebinding replaces it with the
            // current message's object.
            llOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyMessageClickImpl != null) {
                        historyMessageClickImpl.openReport(reportMessageContent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //执行顺序layoutViews——layoutVariableViews
    //接收消息扩展+多布局：addMessageItemView（）——addMessageContentView()
    private void hideAll() {
        // rootView must be a RelativeLayout or this cast throws; every direct child is set to
        // GONE, including the holder's own content.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View itemView) {
        hideAll();
        // Removing itemView from this root before adding it means a view added here on an earlier
        // call is moved to the end instead of being rejected by addView for already having this
        // parent.
        if (itemView != null) {
            ((RelativeLayout) rootView).removeView(itemView);
            ((RelativeLayout) rootView).addView(itemView);
        }
    }


    //发送消息扩展：addMessageContenttView（）——layoutVariableViews
    @Override
    public void addMessageContentView(View itemView) {
        hideAll();
        // Redoes the base bind with the saved message and position after hiding rootView's
        // children; when itemView is given, every existing child of msgContentFrame is hidden and
        // itemView is appended there.
        super.layoutViews(mMessageInfo, mPosition);
        if (itemView != null) {
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(itemView);
            msgContentFrame.addView(itemView);
        }

    }

}
