/*
 * Backs a list of questionnaire follow-ups, turning each PatientFollowsVo into a row built from
 * the item_follow_up layout. getView reuses a recycled row through the holder stored in its tag,
 * or inflates and caches a new one. It then fills in end time, event name and patient name, and
 * maps the questionnaire state to a status label with matching colour and background. The list is
 * kept by reference and read directly by getCount, getItem and getView.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientFollowsVo;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.List;

/**
 * Describe: 随访列表-adapter
 */
public class PatientFollowUpAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; a null list would throw on the first getCount call.
     */
    private List<PatientFollowsVo> followUps;

    public PatientFollowUpAdapter(Context context, List<PatientFollowsVo> followUps) {
        this.mContext = context;
        this.followUps = followUps;
    }

    @Override
    public int getCount() {
        return followUps.size();
    }

    @Override
    public Object getItem(int position) {
        return followUps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientFollowUpViewHolder holder;
        // Inflation and child-view lookup happen only for a new row; recycled rows reuse their
        // tagged holder.
        if (convertView == null) {
            holder = new PatientFollowUpViewHolder();
            convertView = View.inflate(mContext, R.layout.item_follow_up, null);

            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (PatientFollowUpViewHolder) convertView.getTag();
        }

        PatientFollowsVo vo = followUps.get(position);

        String endDateTime = vo.getEndDateTime();
        String eventName = vo.getEventName();
        String patientName = vo.getPatientName();
        String questionnaireState = vo.getQuestionnaireState();

        holder.timeView.setText(endDateTime);
        // Unlike the BJZL adapter, the content line stays in use here and carries the event name.
        holder.contentView.setText(eventName);
        holder.nameView.setText(patientName);

        // Mapping: "timeout" shows 已超窗 (o3, third background), "initial" shows 待填写 (o1), and
        // "completed" shows 已提交 (o2). Any other non-empty state, such as "draft", falls to the 待填写
        // look.
        if (!StringUtils.isEmpty((CharSequence) questionnaireState)) {
            if ("timeout".equals(questionnaireState)) {
                holder.statusView.setText("已超窗");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o3));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up3));
            } else if ("initial".equals(questionnaireState)) {   // 填写
                holder.statusView.setText("待填写");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o1));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
            } else if ("completed".equals(questionnaireState)) {
                holder.statusView.setText("已提交");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o2));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up2));
            } else {
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o1));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
                holder.statusView.setText("待填写");
            }
        } else {
            // Only the text is cleared for a null or empty state; the colour and background of a
            // recycled row are left as they were.
            holder.statusView.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row; no divider view is held here.
     */
    class PatientFollowUpViewHolder {
        private TextView timeView,
                statusView,
                contentView,
                nameView;
    }
}
