/*
 * Renders a custom chat message as one underlined tip line; tapping it calls
 * HistoryMessageClickImpl.openAttention. layoutVariableViews unwraps the extra through two JSON
 * levels to reach the tip text and stores the parsed array as the view's tag. layoutViews saves
 * the message and position before calling the base holder. addMessageContentView later uses them
 * to redo that bind when an outside view replaces the content.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

//功能：就诊前关注
public class TipsBeforeVisitMessageHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private TextView tvExtras;
    /**
     * Set by layoutViews and read by addMessageContentView; null until a first bind.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    private HistoryMessageClickImpl historyMessageClickImpl;

    /**
     * Read only when the tip is tapped, so it may be set after binding; null makes taps do
     * nothing.
     */
    public void setHistoryMessageClick(HistoryMessageClickImpl messageClick) {
        historyMessageClickImpl = messageClick;
    }

    public TipsBeforeVisitMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_imkit_tips_visit_message;
    }

    @Override
    public void initVariableViews() {
        tvExtras = rootView.findViewById(R.id.tv_extras);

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
        try {
            // Clears the frame's background so the tip layout supplies the whole look.
            msgContentFrame.setBackgroundResource(0);
            // The extra is a JSON array whose first element holds MsgContent.Data. Data is itself
            // a JSON string with a "tips" key, e.g.
            // [{"MsgContent":{"Data":"{\"tips\":\"...\"}"}}]. A null extra or a missing key
            // throws, and the catch then clears the text, listener and tag.
            final JSONArray jsonArray = JSON.parseArray(msg.getExtra().toString());
            if (jsonArray != null && jsonArray.size() > 0) {
                // The first element is cast to JSONObject; any other element type throws
                // ClassCastException and ends in the catch.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                String str = ((JSONObject) jsonObject.get("MsgContent")).getString("Data").toString();
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonStr = JSON.parseObject(str);
                    if (jsonStr != null) {
                        // Wrapping the tip in u tags and passing it through Html.fromHtml
                        // underlines it; any HTML inside the tip string is interpreted as well.
                        tvExtras.setText(Html.fromHtml("<u>" + jsonStr.getString("tips") + "</u>"));
                    }
                }
            }
            // The listener and tag are set whenever nothing above threw, even when the array was
            // empty and no text was set.
            tvExtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyMessageClickImpl != null) {
                        historyMessageClickImpl.openAttention();
                    }
                }
            });
            // The catch sets this tag back to null, so a failed bind leaves no array from an
            // earlier message on the view.
            tvExtras.setTag(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            tvExtras.setText("");
            tvExtras.setOnClickListener(null);
            tvExtras.setTag(null);
        }
    }

    //执行顺序layoutViews——layoutVariableViews
    //接收消息扩展+多布局：addMessageItemView（）——addMessageContenttView（）
    private void hideAll() {
        // Requires rootView to be a RelativeLayout; all of its direct children are set to GONE.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void addMessageItemView(View itemView) {
        hideAll();
        // itemView is removed from this root before being added, so a view placed here on an
        // earlier call is moved to the end rather than rejected by addView.
        if (itemView != null) {
            ((RelativeLayout) rootView).removeView(itemView);
            ((RelativeLayout) rootView).addView(itemView);
        }
    }


    //发送消息扩展：addMessageContenttView（）——layoutVariableViews
    public void addMessageContentView(View itemView) {
        hideAll();
        // Redoes the base bind with the saved message and position; when itemView is given, the
        // existing children of msgContentFrame are hidden and itemView is appended after them.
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
