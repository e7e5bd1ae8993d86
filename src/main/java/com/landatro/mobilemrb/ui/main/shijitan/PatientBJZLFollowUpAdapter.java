/*
 * Backs a list of follow-up records, turning each PatientForBJZLFollowsVo into a row built from
 * the item_follow_up layout. getView inflates a row only when no recycled view is passed in,
 * caches the row's child views in a holder kept as the view's tag, then fills in end time and card
 * name and hides the content text and divider. The isEvaluate code picks the status label, text
 * colour and background. The caller's list is kept by reference, so getCount and getView always
 * read its current contents.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientForBJZLFollowsVo;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.List;

/**
 * Describe: 随访列表-adapter
 */
public class PatientBJZLFollowUpAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; a null list would throw on the first getCount call.
     */
    private List<PatientForBJZLFollowsVo> followUps;

    public PatientBJZLFollowUpAdapter(Context context, List<PatientForBJZLFollowsVo> followUps) {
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
        BJZLFollowUpViewHolder holder;
        // Only a fresh row is inflated and searched for child views; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new BJZLFollowUpViewHolder();
            convertView = View.inflate(mContext, R.layout.item_follow_up, null);

            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (BJZLFollowUpViewHolder) convertView.getTag();
        }

        PatientForBJZLFollowsVo vo = followUps.get(position);

        String endDateTime = vo.getEndDateTime();
        String cardName = vo.getCardName();
        String isEvaluate = vo.getIsEvaluate();

        holder.timeView.setText(endDateTime);
        // Hidden on every bind, recycled rows included, so rows in this list never show the
        // content text or the divider.
        holder.contentView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.nameView.setText(cardName);

        // Mapping: "3" shows 已超窗 with the o3 colour and third background, "1" shows 待填写 with o1,
        // and "2" shows 已提交 with o2. Any other non-empty value looks the same as "1", so "5" also
        // shows 待填写.
        if (!StringUtils.isEmpty((CharSequence) isEvaluate)) {
            if ("3".equals(isEvaluate)) {
                holder.statusView.setText("已超窗");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o3));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up3));
            } else if ("1".equals(isEvaluate)) {   // 填写
                holder.statusView.setText("待填写");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o1));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
            } else if ("2".equals(isEvaluate)) {
                holder.statusView.setText("已提交");
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o2));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up2));
            } else {
                holder.statusView.setTextColor(mContext.getResources().getColor(R.color.txt_followup_o1));
                holder.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
                holder.statusView.setText("待填写");
            }
        } else {
            // Only the text is cleared for a null or empty code; colour and background keep
            // whatever the recycled row last had.
            holder.statusView.setText("");
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views, so findViewById runs once per inflated row.
     */
    class BJZLFollowUpViewHolder {
        private TextView timeView,
                statusView,
                contentView,
                nameView;
        private View lineView;
    }
}
