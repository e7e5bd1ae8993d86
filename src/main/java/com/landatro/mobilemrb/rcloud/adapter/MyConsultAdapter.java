package com.landatro.mobilemrb.rcloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我的咨询适配器
 */
public class MyConsultAdapter extends BaseAdapter {

    /**
     * Adapter for the consultation list. Rows depend on each MyConsult and on the identity passed
     * in, which decides service-time visibility and the type label.
     */
    private Context context;
    private final LayoutInflater inflater;
    private List<MyConsult> consults;
    private String identity;

    /**
     * identity is kept for the whole adapter lifetime. It is read on every getView call through
     * ConsultTypeUtils.
     */
    public MyConsultAdapter(Context context,String identity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.identity = identity;
    }


    /**
     * Holds the caller's list by reference and redraws immediately. Passing null is allowed and
     * shows an empty list.
     */
    public void setConsults(List<MyConsult> consults) {
        this.consults = consults;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be attached before any data arrives.
        return consults == null ? 0 : consults.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects setConsults to have been called with a non-null list. Positions come from
        // getCount, so they stay in range.
        return consults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a per-consultation key, so it changes whenever the list
        // order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Recycled rows reuse the ViewHolder stored in the tag. Because of that, every branch
        // below sets both the visible and the hidden state, or a row would keep the previous
        // consultation's badge, label or service time.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(AppResources.layout.item_myconsult, null);
            viewHolder.rlIcon = (RelativeLayout) convertView.findViewById(AppResources.id.rl_icon);
            viewHolder.ivIcon = (CircleImageView) convertView.findViewById(AppResources.id.iv_icon);
            viewHolder.cvReadStatus = (CardView) convertView.findViewById(AppResources.id.cv_readStatus);
            viewHolder.tvReadStatus = (TextView) convertView.findViewById(AppResources.id.tv_readStatus);
            viewHolder.tvTitle = (TextView) convertView.findViewById(AppResources.id.tv_title);
            viewHolder.tvTip1 = (TextView) convertView.findViewById(AppResources.id.tv_tip1);
            viewHolder.tvTip2 = (TextView) convertView.findViewById(AppResources.id.tv_tip2);
            viewHolder.patientInfo = (TextView) convertView.findViewById(AppResources.id.patient_info);
            viewHolder.cvOrderStatus = (CardView) convertView.findViewById(AppResources.id.cv_orderStatus);
            viewHolder.tvOrderStatus = (TextView) convertView.findViewById(AppResources.id.tv_orderStatus);
            viewHolder.tvDesc = (TextView) convertView.findViewById(AppResources.id.tv_des);
            viewHolder.ivType = (ImageView) convertView.findViewById(AppResources.id.iv_type);
            viewHolder.tvType = (TextView) convertView.findViewById(AppResources.id.tv_type);
            viewHolder.tvDate = (TextView) convertView.findViewById(AppResources.id.tv_date);
            viewHolder.linerServiceTime = (LinearLayout) convertView.findViewById(AppResources.id.liner_service_time);
            viewHolder.tvServiceTime = (TextView) convertView.findViewById(AppResources.id.tv_serivce_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        MyConsult myconsult = consults.get(position);

        // Service time needs a non-empty value and a non-quick-doctor identity to be shown. The
        // text is still set when the row is hidden.
        if (myconsult.getServiceTime() != null && !"".equals(myconsult.getServiceTime())) {
            if (ConsultTypeUtils.isQuickDoctorType(identity)) {
                viewHolder.linerServiceTime.setVisibility(View.GONE);
            } else {
                viewHolder.linerServiceTime.setVisibility(View.VISIBLE);
            }

            viewHolder.tvServiceTime.setText(myconsult.getServiceTime());
        } else {
            viewHolder.linerServiceTime.setVisibility(View.GONE);
        }


        String doctorUserUrl = myconsult.getDoctorUserUrl();
        String consultBillId = myconsult.getConsultBillId();
        int unreadMessageCount = myconsult.getUnreadMessageCount();
        String doctorUserName = myconsult.getDoctorUserName();
        String profession = myconsult.getProfession();
        String deptName = myconsult.getDeptName();
        String status = myconsult.getStatus();
        String statusOther = myconsult.getStatusOther();
        String illnessDesc = myconsult.getIllnessDesc();
        String patientName = myconsult.getPatientName();
        // Sex code 1 gives 男 and 2 gives 女. Any other code gives an empty string.
        String sex = myconsult.getSex() == 1 ? "男" : myconsult.getSex() == 2 ? "女" : "";
        String age = myconsult.getAge();
        int consultType = myconsult.getConsultType();
        String createTime = myconsult.getCreateTime();
        // rlIcon's tag carries this row's bill id at the moment the image load is issued.
        viewHolder.rlIcon.setTag(consultBillId);
        if (!TextUtils.isEmpty(doctorUserUrl)) {
            if (consultBillId.equals((String) viewHolder.rlIcon.getTag())) {
                Glide.with(context).load(doctorUserUrl).into(viewHolder.ivIcon);
            }
        } else {
            // Without a photo URL the default doctor icon is set explicitly, so a recycled row
            // does not keep another doctor's photo.
            viewHolder.ivIcon.setImageResource(AppResources.DrawableResources.consult_doctor_icon);
        }
        // Unread badge appears only for counts above zero. INVISIBLE keeps its space, so the title
        // does not shift between rows.
        if (unreadMessageCount > 0) {
            viewHolder.cvReadStatus.setVisibility(View.VISIBLE);
            viewHolder.tvReadStatus.setText(String.valueOf(unreadMessageCount));
        } else {
            viewHolder.cvReadStatus.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvTitle.setText(doctorUserName);
        viewHolder.tvTip1.setText(profession);
        // The line is built as name, three spaces, sex, two spaces, age. For example, sex code 1
        // and age "30" give name + "   男  30", and an unknown sex leaves the two gaps side by
        // side.
        viewHolder.patientInfo.setText(patientName + "   " + sex + "  " + age);
        viewHolder.tvTip2.setText(deptName);

        // status must be non-null, because a switch on a null String throws NullPointerException.
        // The label depends on the pair of status and statusOther. Any combination not listed
        // hides the badge.
        switch (status) {
            case "1":
                if ("1".equals(statusOther) || "2".equals(statusOther) || "3".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#FDF1E5"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#FF7C09"));
                    viewHolder.tvOrderStatus.setText("待支付");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            // Waiting-for-reply state. Only statusOther "0" is labelled.
            case "20":
                if ("0".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F0F9E7"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#7ED321"));
                    viewHolder.tvOrderStatus.setText("待回复");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            case "40":
                if ("0".equals(statusOther) || "1".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F8E4E4"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#F44141"));
                    viewHolder.tvOrderStatus.setText("进行中");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            //咨询完成
            case "200":
                if ("1".equals(statusOther) || "2".equals(statusOther) || "3".equals(statusOther)
                        || "4".equals(statusOther) || "5".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("已完成");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            //取消
            case "-500":
                if ("1".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("已取消");
                } else if ("2".equals(statusOther) || "3".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("系统取消");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            case "-520":
                if ("1".equals(statusOther) || "3".equals(statusOther) || "4".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("已取消");
                } else if ("2".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("系统取消");
                } else if ("3".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("停诊取消");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            case "-540":
                if ("0".equals(statusOther)) {
                    viewHolder.cvOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.cvOrderStatus.setCardBackgroundColor(Color.parseColor("#F3F9FF"));
                    viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#4A90E2"));
                    viewHolder.tvOrderStatus.setText("已取消");
                } else {
                    viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                viewHolder.cvOrderStatus.setVisibility(View.INVISIBLE);
                break;
        }
        viewHolder.tvDesc.setText(illnessDesc);
        // The consultation title depends only on identity, so it is the same for every row. Type 2
        // overrides it with the phone-consultation label, and all other types use it.
        String computationalTypeById = ConsultTypeUtils.getConsultTitle(identity);
        switch (consultType) {
            case 1:
                viewHolder.ivType.setImageResource(AppResources.DrawableResources.consult_small_icon);
                viewHolder.tvType.setText(computationalTypeById);
                break;
            case 2:
                viewHolder.ivType.setImageResource(AppResources.DrawableResources.consult_small_icon);
                viewHolder.tvType.setText("电话咨询");
                break;
            default:
                viewHolder.ivType.setImageResource(AppResources.DrawableResources.consult_small_icon);
                viewHolder.tvType.setText(computationalTypeById);
                break;
        }
        viewHolder.tvDate.setText(createTime);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        CircleImageView ivIcon;
        RelativeLayout rlIcon;
        CardView cvReadStatus;
        TextView tvReadStatus;
        TextView tvTitle;
        TextView tvTip1;
        TextView tvTip2;
        TextView patientInfo;
        CardView cvOrderStatus;
        TextView tvOrderStatus;
        TextView tvDesc;
        ImageView ivType;
        TextView tvType;
        TextView tvDate;
        LinearLayout linerServiceTime;
        TextView tvServiceTime;

    }
}
