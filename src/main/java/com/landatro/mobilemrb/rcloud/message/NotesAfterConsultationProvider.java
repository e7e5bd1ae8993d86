/*
 * Renders a chat bubble for a NotesAfterConsultationMessage whose content is a JSON object,
 * showing its drugType and desc fields plus a fixed details label, and opens a React Native page
 * when the operate row is tapped. One provider instance is the click listener for every bound row:
 * bindView stores the message in the row's tag and onClick reads it back from there, so the tag is
 * set before the listener. newView builds each view once and keeps a ViewHolder in the root tag,
 * and every bind restyles that holder for sent or received direction.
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
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.BaseApplication;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = NotesAfterConsultationMessage.class, showPortrait = true, showReadState = false)
public class NotesAfterConsultationProvider extends IContainerItemProvider.MessageProvider<NotesAfterConsultationMessage> implements View.OnClickListener {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_notice_form_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_reportType = view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_className = view.findViewById(AppResources.IdResources.tv_className);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.iv_arrow = view.findViewById(AppResources.IdResources.iv_arrow);
        holder.tv_content = view.findViewById(AppResources.IdResources.tv_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, NotesAfterConsultationMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Every color and the arrow icon are set in both branches, so a recycled bubble never
        // carries the previous message's direction styling.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.WHITE);
            holder.tv_className.setTextColor(Color.WHITE);
            holder.tv_content.setTextColor(Color.WHITE);
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_reportType.setTextColor(Color.parseColor("#333333"));
            holder.tv_className.setTextColor(Color.parseColor("#999999"));
            holder.tv_content.setTextColor(Color.parseColor("#999999"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        // Parsed as a generic JSONObject; getString returns null for a missing key, and
        // setText(null) then shows an empty field.
        JSONObject data = JSON.parseObject(content.getContent());
        holder.tv_reportType.setText(data.getString("drugType"));
        holder.tv_content.setText(data.getString("desc"));
        // The label is fixed text, the same for every message.
        holder.tv_className.setText("查看详情");
        holder.ll_operate.setTag(content);
        // Registering the provider itself means one shared handler for all rows; it tells rows
        // apart only through the tag set just above.
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(NotesAfterConsultationMessage content) {
        return new SpannableString(content.getContent());
    }


    @Override
    public void onClick(View view) {
        // The id check limits the handler to the operate row, the only view this provider
        // registers on.
        if (view.getId() == AppResources.IdResources.ll_operate) {

            String token = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");
            try {
                // Starts the reflection-loaded screen from the top activity on the stack; only a
                // missing class is caught.
                final Activity activity = ActivityStack.getInstance().currentActivity();
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

                String content=((NotesAfterConsultationMessage) view.getTag()).getContent();
                JSONObject data = JSON.parseObject(content);

                Intent intent = new Intent(activity, cls);
                // The route name travels through a static field rather than intent extras, so it
                // has to be set before startActivity.
                RequestParams2.valueOne = "AfterClinicalGuidelines";
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, NotesAfterConsultationMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, NotesAfterConsultationMessage content, UIMessage message) {
        // Long press keeps the library's default handling.
        super.onItemLongClick(view, position, content, message);
    }

    private static class ViewHolder {
        LinearLayout ll_rootView, ll_operate;
        TextView tv_reportType, tv_className;
        View dividedLine;
        ImageView iv_arrow;
        TextView tv_content;
    }
}
