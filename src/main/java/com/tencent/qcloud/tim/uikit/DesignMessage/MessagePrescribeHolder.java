/*
 * Renders a prescription card in a chat message: a diagnosis line, up to two drug names with
 * usages, a drug-type line and an action label. A tap sends the message id and the parsed content
 * to an optional callback. layoutViews stores the message and position, then defers to the base
 * holder. layoutVariableViews styles the card by sender, parses the extra JSON into
 * PrescribeMessageContent, fills and shortens the texts, and wires the tap. The add methods swap
 * in a supplied view for the whole item or for the content frame.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import android.graphics.Color;
import android.text.TextUtils;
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

public class MessagePrescribeHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private LinearLayout llRootView;
    private LinearLayout llOperate;
    private TextView tvPresDiagnosis, previewMedicine, tvDrugDes;
    /**
     * There are only two drug rows, each made of a name view and a usage view. They are filled
     * from the content's first and second drug.
     */
    private TextView tvDrugname1, tvDruguse1, tvDrugname2, tvDruguse2;
    private View dividedLine;
    private ImageView ivArrow;
    /**
     * Stored so addMessageContentView can replay the base layout. They are null and 0 until
     * layoutViews runs.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    /**
     * If this is null, taps on the card are ignored.
     */
    private HistoryMessageClickImpl historyMessageClickImpl;

    public void setHistoryMessageClick(HistoryMessageClickImpl historyMessageClick) {
        this.historyMessageClickImpl = historyMessageClick;
    }

    public MessagePrescribeHolder(View itemView) {
        super(itemView);

    }

    @Override
    public int getVariableLayout() {
        // 自定义消息对应的 layout 文件
        return R.layout.item_imkit_prescribe_message_tencent;
    }

    @Override
    public void initVariableViews() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        llOperate = rootView.findViewById(R.id.ll_operate);
        tvPresDiagnosis = rootView.findViewById(R.id.tv_pres_diagnosis);
        previewMedicine = rootView.findViewById(R.id.preview_medicine);
        tvDrugname1 = rootView.findViewById(R.id.tv_drugname1);
        tvDruguse1 = rootView.findViewById(R.id.tv_druguse1);
        tvDrugname2 = rootView.findViewById(R.id.tv_drugname2);
        tvDruguse2 = rootView.findViewById(R.id.tv_druguse2);
        tvDrugDes = rootView.findViewById(R.id.tv_drug_des);
        dividedLine = rootView.findViewById(R.id.dividedLine);
        // This layout names its arrow iv_arrow_a, unlike the iv_arrow id the other two message
        // cards look up.
        ivArrow = rootView.findViewById(R.id.iv_arrow_a);

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Dropping the frame background leaves the bubble on llRootView as the visible one.
        msgContentFrame.setBackgroundResource(0);
        // On own messages, the diagnosis and all four drug views use light text on the right
        // custom bubble. On other messages they use dark text on the left bubble. tvDrugDes gets
        // no colour in either branch, so it keeps the colour from the layout.
        if (msg.isSelf()) {

            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_define_right);
            tvPresDiagnosis.setTextColor(Color.parseColor("#EBECEF"));
            tvDrugname1.setTextColor(Color.parseColor("#EBECEF"));
            tvDruguse1.setTextColor(Color.parseColor("#EBECEF"));
            tvDrugname2.setTextColor(Color.parseColor("#EBECEF"));
            tvDruguse2.setTextColor(Color.parseColor("#EBECEF"));
            previewMedicine.setTextColor(Color.parseColor("#CCD2DE"));
            dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            ivArrow.setImageResource(R.drawable.arrow_right);

        } else {
            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_left);
            tvPresDiagnosis.setTextColor(Color.parseColor("#333333"));
            tvDrugname1.setTextColor(Color.parseColor("#333333"));
            tvDruguse1.setTextColor(Color.parseColor("#333333"));
            tvDrugname2.setTextColor(Color.parseColor("#333333"));
            tvDruguse2.setTextColor(Color.parseColor("#333333"));
            previewMedicine.setTextColor(Color.parseColor("#999999"));
            dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            ivArrow.setImageResource(R.drawable.arrow_right);
        }

        //得到自定义消息的内容类
        PrescribeMessageContent reportMessageContent = JSON.parseObject(msg.getExtra().toString(), PrescribeMessageContent.class);

        // The label prefix is 5 characters, so any diagnosis longer than 6 characters gets cut.
        // For example, a 9-character diagnosis makes a 14-character string, which becomes its
        // first 11 characters plus "...". A null diagnosis is concatenated as the text "null".
        String presDiagnosis = "临床诊断：" + reportMessageContent.getPresDiagnosis();
        if (presDiagnosis.length() > 11) {
            presDiagnosis = presDiagnosis.substring(0, 11) + "...";
        }
        // The parse above calls toString() on getExtra(), so any message bound here must carry
        // extra data.
        tvPresDiagnosis.setText(presDiagnosis);
        // The drug type is shown as it is, with no truncation and no empty check.
        tvDrugDes.setText(reportMessageContent.getDrugType());

        //药名1
        if (!TextUtils.isEmpty(reportMessageContent.getDrugName1())) {
            // All four drug views follow one rule: null or empty text hides the view, and any
            // other text is shortened by ifLengthTooLong and shown. For example, a 12-character
            // name becomes its first 11 characters plus "...", while an 11-character name is kept
            // whole.
            String drugname1 = ifLengthTooLong(reportMessageContent.getDrugName1());
            tvDrugname1.setText(drugname1);
            // VISIBLE is set explicitly because a reused holder may still carry GONE from an
            // earlier message that had fewer drugs.
            tvDrugname1.setVisibility(View.VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so a missing row takes up no space.
            tvDrugname1.setVisibility(View.GONE);
        }

        //药名1用量
        if (!TextUtils.isEmpty(reportMessageContent.getDrugUsage1())) {
            String drugsUsage1 = ifLengthTooLong(reportMessageContent.getDrugUsage1());
            tvDruguse1.setText(drugsUsage1);
            tvDruguse1.setVisibility(View.VISIBLE);
        } else {
            tvDruguse1.setVisibility(View.GONE);
        }
        //药名2
        if (!TextUtils.isEmpty(reportMessageContent.getDrugName2())) {
            String drugname2 = ifLengthTooLong(reportMessageContent.getDrugName2());
            tvDrugname2.setText(drugname2);
            tvDrugname2.setVisibility(View.VISIBLE);
        } else {
            tvDrugname2.setVisibility(View.GONE);
        }
        //药名2用量
        if (!TextUtils.isEmpty(reportMessageContent.getDrugUsage2())) {
            String drugsUsage2 = ifLengthTooLong(reportMessageContent.getDrugUsage2());
            tvDruguse2.setText(drugsUsage2);
            tvDruguse2.setVisibility(View.VISIBLE);
        } else {
            tvDruguse2.setVisibility(View.GONE);
        }

        //查看处方
        String buttonInfo = reportMessageContent.getButtonInfo();
        // isEmpty is true for both null and "", so either one falls back to the fixed
        // view-prescription label.
        if (TextUtils.isEmpty(buttonInfo)) {
            buttonInfo = "查看处方";
        }
        previewMedicine.setText(buttonInfo);

        // A fresh listener on each bind keeps a recycled holder pointing at the message it
        // currently shows.
        llOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMessageClickImpl != null) {
                    // The id is read from the captured message at tap time and sent together with
                    // the parsed content.
                    String id = msg.getId();
                    historyMessageClickImpl.openPrescribe(id, reportMessageContent);
                }
            }
        });
    }

    /**
     * Callers check for empty text first, so text is never null here. Text over 11 characters
     * keeps its first 11 characters and gets "..." appended. For example, 15 characters become 11
     * characters plus "...".
     */
    private String ifLengthTooLong(String text) {
        if (text.length() > 11) {
            text = text.substring(0, 11) + "...";
        }
        return text;
    }

    private void hideAll() {
        // This cast requires rootView to be a RelativeLayout. Each child is only hidden.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        hideAll();
        // Removing before adding avoids attaching a view to rootView twice. A null view leaves
        // every child hidden.
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // The default layout is replayed from the stored message and position, which must have
        // been set by an earlier layoutViews call. With a null view, only that default layout is
        // left.
        hideAll();
        // 先显示自己默认的
        super.layoutViews(mMessageInfo, mPosition);

        // 然后隐藏自己默认的，显示用户自定义的
        if (view != null) {
            // Every child present in the frame is hidden before the supplied view is appended.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }
}
