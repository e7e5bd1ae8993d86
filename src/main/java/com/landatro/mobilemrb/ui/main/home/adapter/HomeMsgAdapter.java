/*
 * Binds home-page business reminders: service name, a status label coloured by its text, a doctor
 * summary line and a service time range. The status text is matched exactly against four fixed
 * strings to get an index from 0 to 3, and that index picks a colour resource. Time values are
 * shortened by cutting their last three characters.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.widget.TextView;

import com.landatro.mociremrb.bean.IndexMsgVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.StringUtils;

/**
 * 首页业务提醒适配器
 *
 */
public class HomeMsgAdapter extends BaseQuickAdapter<IndexMsgVo, BaseViewHolder> {

    public HomeMsgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexMsgVo item) {
        helper.setText(R.id.tv_service_name, item.getServiceName());

        helper.setText(R.id.tv_order_status, item.getStatusStr());
        TextView view = helper.getView(R.id.tv_order_status);
        view.setText(item.getStatusStr());
        // -1 marks text that matches none of the four cases; it falls through the second switch to
        // the default colour.
        int status = -1;
        switch (item.getStatusStr()) {
            case "\u5f85\u56de\u590d":
                status = 0;
                break;
            case "\u8fdb\u884c\u4e2d":
                status = 1;
                break;
            case "\u672a\u5f00\u59cb":
                status = 2;
                break;
            case "\u7b49\u5f85\u4e2d":
                status = 3;
                break;
        }
        switch (status) {
            case 0:
                view.setTextColor(mContext.getResources().getColor(R.color.txt_status_color_response));
                break;
            case 1:
                view.setTextColor(mContext.getResources().getColor(R.color.txt_status_color_going));
                break;
            case 2:
                view.setTextColor(mContext.getResources().getColor(R.color.txt_status_color_start));
                break;
            case 3:
                view.setTextColor(mContext.getResources().getColor(R.color.txt_status_color_wait));
                break;
            default:
                // The default colour comes from the chat UI kit's R class rather than the app's.
                view.setTextColor(mContext.getResources().getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
                break;
        }


        // 医生信息
        StringBuilder doctorDetail = new StringBuilder();

        String doctorUserName = item.getDoctorUserName();
        String profession = item.getProfession();
        String deptName = item.getDeptName();

        // For service code 10125 only the department is shown. Otherwise the non-empty parts are
        // joined with " | "; for example, name A, an empty profession and department B give "A |
        // B".
        if ("10125".equals(item.getServiceCode())) {//只显示科室
            doctorDetail.append(deptName);
        }else {

            if (!StringUtils.isEmpty(doctorUserName)) {
                doctorDetail.append(doctorUserName);
            }

            if (!StringUtils.isEmpty(profession)) {
                doctorDetail.append(" | " + profession);
            }

            if (!StringUtils.isEmpty(deptName)) {
                doctorDetail.append(" | " + deptName);
            }
        }

        // BaseQuickAdapter treats this flag as "visible", so the line shows only when the summary
        // is non-empty and is gone otherwise.
        helper.setGone(R.id.tv_doctor_detail, !StringUtils.isEmpty(doctorDetail.toString()));
        helper.setText(R.id.tv_doctor_detail, doctorDetail.toString());

        // 服务时间
        String scheduleStartTime = item.getScheduleStartTime();
        String scheduleEndTime = item.getScheduleEndTime();
        StringBuilder serviceTime = new StringBuilder();
        // Cuts the last three characters, so a value ending "08:30:00" ends "08:30".
        if (!StringUtils.isEmpty(scheduleStartTime)) {
            // 需要去掉秒
            serviceTime.append(scheduleStartTime.substring(0, scheduleStartTime.length() - 3));
        }

        if (!StringUtils.isEmpty(scheduleEndTime)) {
            serviceTime.append("~");

            // Only the second space-separated token is used, so a date-time value contributes just
            // its clock time; with no space, only "~" is appended.
            String[] endTimes = scheduleEndTime.split(" ");

            if (endTimes.length > 1) {
                String endTime = endTimes[1];
                if (!StringUtils.isEmpty(endTime)) {
                    serviceTime.append(endTime.substring(0, endTime.length() - 3));
                }
            }
        }
        // The label always carries its fixed prefix, so it appears even when both times are empty.
        helper.setText(R.id.tv_service_time, "\u670d\u52a1\u65f6\u95f4\uff1a" + serviceTime.toString());
    }
}
