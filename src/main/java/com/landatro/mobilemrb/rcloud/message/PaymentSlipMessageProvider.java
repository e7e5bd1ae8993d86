/*
 * Renders a chat bubble for a PaymentSlipMessage, showing the drugType and desc fields of its JSON
 * content, and opens a React Native prescription payment page when the operate row is tapped.
 * bindView stores the message in the row's tag, and the provider, registered as the shared
 * listener, reads it back in onClick. The click path checks the message's extra JSON, copies the
 * hospital number, the outMed flag and the order id from it into stored preferences, sets a static
 * route name, and only then starts the activity. Each early return comes before any of those
 * values is written.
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
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = PaymentSlipMessage.class, showPortrait = true, showReadState = false)
public class PaymentSlipMessageProvider extends IContainerItemProvider.MessageProvider<PaymentSlipMessage> implements View.OnClickListener {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_slip_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_reportType = view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_className = view.findViewById(AppResources.IdResources.tv_className);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.iv_arrow = view.findViewById(AppResources.IdResources.iv_arrow);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, PaymentSlipMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.WHITE);
            holder.tv_className.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_reportType.setTextColor(Color.parseColor("#000000"));
            holder.tv_className.setTextColor(Color.parseColor("#000000"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        // The bubble text comes only from content, while the click handler reads only the separate
        // extra string.
        JSONObject data = JSON.parseObject(content.getContent());
        holder.tv_reportType.setText(data.getString("drugType"));
        holder.tv_className.setText(data.getString("desc"));
        holder.ll_operate.setTag(content);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(PaymentSlipMessage content) {
        return new SpannableString(content.getContent());
    }


    /**
     * 跳转支付
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdResources.ll_operate) {

        try {
            final Activity activity = ActivityStack.getInstance().currentActivity();
            Class  cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

            // An empty extra ends the click here with a toast, before any preference is written.
            String extra=((PaymentSlipMessage) view.getTag()).getExtra();

            if (StringUtils.isEmpty(extra)){
                ToastUtils.show("扩展参数为空，加载失败！");
                return;
            }

            JSONObject ExtraData=JSON.parseObject(extra);


            // The hospitalNo requirement applies only when ConsultTypeUtils.isHospital returns
            // true for this fixed argument; otherwise hospitalNo is neither checked nor stored.
            boolean hospitalUrl= ConsultTypeUtils.isHospital("400686312_1");
            if (hospitalUrl){
                if (StringUtils.isEmpty(ExtraData.getString("hospitalNo"))){
                    ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                    return;
                }

                PreferenceStore.getInstance().put("hospitalNo",ExtraData.getString("hospitalNo"));
            }


            // getString returns null when objectId is absent, and that null is what gets passed to
            // the store below.
            String furthConsultOrderId=ExtraData.getString("objectId");

                // outMed：是否门诊配药
                if (ExtraData.containsKey("outMed")){
                    // slip_outMed takes the extra's "outMed" value, or false when the key is absent.
                    boolean outMed=ExtraData.getBoolean("outMed");
                    PreferenceStore.getInstance().put("slip_outMed",outMed);
                } else {
                    PreferenceStore.getInstance().put("slip_outMed",false);
                }


            // For an extra of {"objectId":"A1","outMed":true} with the hospital check false,
            // slip_outMed becomes true, slip_furthConsultOrderId becomes A1 and the route becomes
            // Prescription before launch.
            Intent intent = new Intent(activity, cls);
            RequestParams2.valueOne="Prescription";

            //缴费处方订单ID
            PreferenceStore.getInstance().put("slip_furthConsultOrderId",furthConsultOrderId);
            // All preferences are written before startActivity, and the intent carries no extras,
            // so these stored values and the route field are the only data handed to the new
            // screen.
            PreferenceStore.getInstance().put("jump_type","");//缴费页调用
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, PaymentSlipMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, PaymentSlipMessage content, UIMessage message) {
        // Long press keeps the library's default handling.
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Holds the views found once in newView; unlike the notes bubble, this layout has no separate
     * content TextView.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView, ll_operate;
        TextView tv_reportType, tv_className;
        View dividedLine;
        ImageView iv_arrow;
    }
}
