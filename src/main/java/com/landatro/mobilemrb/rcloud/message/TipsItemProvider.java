/*
 * Shows a general tip message centred, with a tips line and an optional underlined action link
 * whose presence and behavior depend on the "type" and "flag" fields of the content JSON. bindView
 * picks one of four branches and always sets the link's visibility. onClick either posts an
 * EventBus message for type "735" or opens ConsultVoteActivity for a result. openBreastInfo, used
 * by one branch, opens the React Native screen after setting RequestParams2.valueOne and a
 * preference flag.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.activity.ConsultVoteActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(centerInHorizontal = true, messageContent = TipsMessage.class, showPortrait = false, showReadState = false)
public class TipsItemProvider extends IContainerItemProvider.MessageProvider<TipsMessage> implements View.OnClickListener {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflates the tips layout and caches both text views in the tag for bindView.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_tips_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tips = (TextView) view.findViewById(AppResources.IdResources.tv_tips);
        holder.tv_extras = (TextView) view.findViewById(AppResources.IdResources.tv_extras);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TipsMessage tipsMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String content = tipsMessage.getContent();
        JSONObject json_content = JSON.parseObject(content);
        // If the content does not parse to an object, no view is touched.
        if (json_content != null) {
            String type = json_content.getString("type");
            holder.tv_tips.setText(json_content.getString("tips"));
            // For type "735" the underlined extras text is overwritten at once by the fixed label,
            // so the label is what shows, and taps go to onClick.
            if (!StringUtils.isEmpty(type) && "735".equals(type)) {
                holder.tv_extras.setText(Html.fromHtml("<u>" + json_content.getString("extras") + "</u>"));
                holder.tv_extras.setVisibility(View.VISIBLE);
                holder.tv_extras.setText("立即完成");
                holder.tv_extras.setOnClickListener(this);
                holder.tv_extras.setTag(tipsMessage);
            } else if ("1".equals(json_content.getString("flag"))) {
                if (type != null && !"".equals(type) && ("24".equals(type) || "25".equals(type))) {
                    holder.tv_extras.setVisibility(View.GONE);
                } else {
                    holder.tv_extras.setText(Html.fromHtml("<u>" + json_content.getString("extras") + "</u>"));
                    holder.tv_extras.setVisibility(View.VISIBLE);
                    holder.tv_extras.setTag(tipsMessage);
                    holder.tv_extras.setOnClickListener(this);
                }
            } else if ("2".equals(json_content.getString("flag"))) {
                if (type != null && !"".equals(type) && "26".equals(type)) {
                    holder.tv_extras.setText(Html.fromHtml("<u>" + json_content.getString("extras") + "</u>"));
                    holder.tv_extras.setVisibility(View.VISIBLE);
                    holder.tv_extras.setTag(tipsMessage);
                    holder.tv_extras.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBreastInfo();
                        }
                    });

                } else {
                    holder.tv_extras.setVisibility(View.GONE);
                }

            } else {
                // Every branch sets visibility, so a recycled row never shows a link left over
                // from an earlier message.
                holder.tv_extras.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 打开乳腺信息页面
     */
    private void openBreastInfo() {
        // Starts the current top activity's jump to the React Native screen, with valueOne "10074"
        // and the "BreastInfo" flag stored before startActivity.
        Activity ctx = ActivityStack.getInstance().currentActivity();
        Class mainActivity = null;
        try {
            mainActivity = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent mainIntent = new Intent(ctx, mainActivity);
        RequestParams2.valueOne = "10074";
        PreferenceStore.getInstance().put("BreastInfo", "1");
        ctx.startActivity(mainIntent);
    }

    @Override
    public Spannable getContentSummary(TipsMessage tipsMessage) {
        return new SpannableString(tipsMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int i, TipsMessage tipsMessage, UIMessage uiMessage) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdResources.tv_extras) {
            TipsMessage message = (TipsMessage) view.getTag();
            String extra = message.getExtra();
            String content = message.getContent();
            // serviceCode stays empty when the message has no extra and is passed on empty.
            String serviceCode = "";
            if (!TextUtils.isEmpty(extra)) {
                JSONObject json_extra = JSON.parseObject(extra);
                serviceCode = json_extra.getString("serviceCode");
            }
            JSONObject json_content = JSON.parseObject(content);
            // extraParam is read as a raw string from the content and handed unchanged to
            // ConsultVoteActivity.
            String extraParam = json_content.getString("extraParam");
            JSON.parseObject(extraParam);
            String type = json_content.getString("type");

            // Type "735" is not handled here. The content and extra strings are wrapped in a JSON
            // object under keys "content" and "extra" and posted on the default EventBus with what
            // 27, for whichever subscriber handles it.
            if (!StringUtils.isEmpty(type) && "735".equals(type)) {
                EventBusMessage eventBusMessage = new EventBusMessage();
                eventBusMessage.setWhat(27);
                JSONObject orderDetail_json = new JSONObject();
                orderDetail_json.put("content", content);
                orderDetail_json.put("extra", extra);
                eventBusMessage.setJsonData(orderDetail_json.toString());
                EventBus.getDefault().post(eventBusMessage);
            } else {
                // The intent is built with the application context but started from the current
                // activity with request code 101, so the result returns to that activity.
                Intent intent = new Intent(BaseApplication.appContext, ConsultVoteActivity.class);
                intent.putExtra("extraParam", extraParam);
                intent.putExtra("serviceCode", serviceCode);
                ActivityStack.getInstance().currentActivity().startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Holds the two text views newView looks up once, so bindView can refill them on each reuse.
     */
    private static class ViewHolder {
        TextView tv_tips;
        TextView tv_extras;
    }

    @Override
    public void onItemLongClick(View view, int position, TipsMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }
}
