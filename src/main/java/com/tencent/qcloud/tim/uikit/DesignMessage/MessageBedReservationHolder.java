/*
 * Renders a bed-reservation card inside a chat message and sends taps on it to an optional
 * callback. layoutViews records the message and position, then defers to the base holder.
 * layoutVariableViews styles the bubble by sender, parses the message's extra JSON into
 * BedReservationContent and wires the tap. addMessageItemView and addMessageContentView let a
 * supplied view replace the whole item or only the content frame; the content case replays the
 * recorded message and position.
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

public class MessageBedReservationHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private LinearLayout llRootView;
    private LinearLayout llOperate;
    private TextView previewMedicineReport, tvBedReservation;
    private View dividedLine;
    private ImageView ivArrow;
    /**
     * layoutViews sets these and addMessageContentView replays them. They hold null and 0 until
     * the first layoutViews call.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    /**
     * This is optional; while it is null, tapping the card does nothing.
     */
    private HistoryMessageClickImpl historyMessageClickImpl;

    public void setHistoryMessageClick(HistoryMessageClickImpl historyMessageClick){
        this.historyMessageClickImpl = historyMessageClick;
    }

    public MessageBedReservationHolder(View itemView) {
        super(itemView);

    }

    @Override
    public int getVariableLayout() {
        // 自定义消息对应的 layout 文件
        return R.layout.item_imkit_bedreservation_message;
    }

    @Override
    public void initVariableViews() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        llOperate = rootView.findViewById(R.id.ll_operate);
        previewMedicineReport = rootView.findViewById(R.id.preview_medicinereport);
        tvBedReservation = rootView.findViewById(R.id.tv_bed_reservation);
        dividedLine = rootView.findViewById(R.id.dividedLine);
        ivArrow = rootView.findViewById(R.id.iv_arrow);

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clearing the frame's own background leaves the bubble drawable on llRootView as the only
        // bubble shown.
        msgContentFrame.setBackgroundResource(0);
        // Own messages get the right-side custom bubble with light text and a mid-grey divider.
        // Other messages get the left bubble with dark text and a pale divider. The arrow image is
        // the same in both cases.
        if (msg.isSelf()) {
            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_define_right);
            tvBedReservation.setTextColor(Color.parseColor("#EBECEF"));
            previewMedicineReport.setTextColor(Color.parseColor("#CCD2DE"));
            dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            ivArrow.setImageResource(R.drawable.arrow_right);

        } else {
            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_left);
            tvBedReservation.setTextColor(Color.parseColor("#333333"));
            previewMedicineReport.setTextColor(Color.parseColor("#999999"));
            dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            ivArrow.setImageResource(R.drawable.arrow_right);
        }

        //得到自定义消息的内容类
        BedReservationContent reportMessageContent = JSON.parseObject(msg.getExtra().toString(), BedReservationContent.class);

        // The parse above calls toString() on getExtra(), so the message must carry extra data.
        // The title is a fixed label whatever the content holds; only the tap handler uses the
        // parsed object.
        tvBedReservation.setText("床位预约单");
        // Each bind sets a new listener, so a reused holder opens the content of the message it
        // currently shows.
        llOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMessageClickImpl != null){
                    historyMessageClickImpl.openBedReservation(reportMessageContent);
                }
            }
        });
    }

    private void hideAll() {
        // This assumes rootView is a RelativeLayout. Each direct child is set GONE but stays
        // attached.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        hideAll();

        // Removing the view first means a view already in rootView is moved to the end, not added
        // a second time. A null view leaves every child hidden.
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // This needs layoutViews to have run first, because the default layout is rebuilt from the
        // stored message and position. With a null view, only that default layout remains.
        hideAll();
        // 先显示自己默认的
        super.layoutViews(mMessageInfo, mPosition);

        // 然后隐藏自己默认的，显示用户自定义的
        if (view != null) {
            // Every child already in the frame is hidden before the supplied view is appended.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }
}
