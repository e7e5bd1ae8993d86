/*
 * Renders a form chat message as a card showing the form title and a fixed "view details" label,
 * and opens a React Native screen when the operate row is tapped. newView caches the child views
 * in a ViewHolder kept as the view's tag. bindView styles the card by message direction, fills the
 * title from the content JSON and stores the message on the operate row. onClick rebuilds a small
 * parameter object from that message, saves it in PreferenceStore under its own key and then
 * starts the activity. The flow mirrors the visit card, but different keys are sent.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 表单消息
 */
@ProviderTag(messageContent = XieHeFormMessage.class,
        showReadState = false,
        showPortrait = true)
public class XieHeFormMessageProvider extends IContainerItemProvider.MessageProvider<XieHeFormMessage> implements View.OnClickListener{

    /**
     * Child views found once in newView and reused by bindView on recycled rows.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;

        TextView tv_reportType;
        TextView tv_className;
        View dividedLine;
        ImageView iv_arrow;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with no parent, so the root element's layout_* attributes are not applied as
        // LayoutParams here.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_xiehe_form_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_reportType = (TextView) view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_className = (TextView) view.findViewById(AppResources.IdResources.tv_className);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);

        holder.iv_arrow = (ImageView) view.findViewById(AppResources.IdResources.iv_arrow);

        // bindView depends on this tag; a view not created here would fail its cast to ViewHolder.
        view.setTag(holder);
        return view;
    }

    /**
     * Both direction branches set the same five properties, so a recycled row never keeps the
     * other direction's background, text colours, divider or arrow. Received rows use one accent
     * colour for both texts.
     */
    @Override
    public void bindView(View view, int i, XieHeFormMessage moudle, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.WHITE);
            holder.tv_className.setTextColor(Color.WHITE);
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_reportType.setTextColor(Color.parseColor("#2974EC"));
            holder.tv_className.setTextColor(Color.parseColor("#2974EC"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }

        // If parsing gives null, the texts, the click tag and the listener are cleared and the
        // method returns early.
        JSONObject moudleObject = JSON.parseObject(moudle.getContent());
        if (moudleObject == null) {
            holder.tv_reportType.setText("");
            holder.tv_className.setText("");
            holder.ll_operate.setTag(null);
            holder.ll_operate.setOnClickListener(null);
            return;
        }
        //解析
        holder.tv_reportType.setText(moudleObject.getString("title"));
        // The second line is a constant label and does not depend on the message content.
        holder.tv_className.setText("查看详情");

        // The tag lets the one shared listener find the message behind the tapped row.
        holder.ll_operate.setTag(moudle);
        holder.ll_operate.setOnClickListener(this);

    }

    @Override
    public Spannable getContentSummary(XieHeFormMessage data) {
        // The summary is the raw content string as stored, not the parsed title.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, XieHeFormMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, XieHeFormMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the operate row start navigation.
        if (v.getId() == AppResources.IdResources.ll_operate) {
            String tokenString = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");
            try {
                Activity mActivity = ActivityStack.getInstance().currentActivity();
                // Loading the activity by name avoids any compile-time reference to it. A missing
                // class is caught below, and no screen opens.
                Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                JSONObject contentJson = JSON.parseObject(((XieHeFormMessage) v.getTag()).getContent());
                String extraParam = contentJson.getString("extraParam");
                String formUrl = contentJson.getString("formUrl");
                String formType = contentJson.getString("formType");
                // Starts from an empty object, so the screen receives only tokenStr, formUrl and
                // formType. For example, content {"formUrl":"u","formType":"t"} gives
                // {"tokenStr":<stored token>,"formUrl":"u","formType":"t"}.
                JSONObject params = new JSONObject();

                Intent mIntent = new Intent(mActivity, clazz);
                // Sets the same shared static field that the visit provider writes, with this
                // card's own value.
                RequestParams2.valueOne = "CheckForm";
                params.put("tokenStr", tokenString);
                params.put("formUrl", formUrl);
                params.put("formType", formType);
                // 参数经本地存储传给 RN 页面
                PreferenceStore.getInstance().put("from_message_to_rn", params.toJSONString());
                // Runs after the preference write, so the parameters are stored before the screen
                // opens.
                mActivity.startActivity(mIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

}
