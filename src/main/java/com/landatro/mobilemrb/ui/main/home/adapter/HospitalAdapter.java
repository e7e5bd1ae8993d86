/*
 * Lists hospitals by name and reports a tapped row's HospitalInfoVo through its own
 * OnItemClickListener2. That listener is separate from BaseQuickAdapter's position-based click
 * listener.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class HospitalAdapter extends BaseQuickAdapter<HospitalInfoVo, BaseViewHolder> {

    private OnItemClickListener2 mOnItemClickListener;

    public HospitalAdapter(int resId) {
        super(resId);
    }

    public interface OnItemClickListener2 {
         void onItemClick(HospitalInfoVo hospitalInfo);
    }


    /**
     * Overloads rather than overrides the base class's setter, since the parameter type differs;
     * it must be called before any row is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, HospitalInfoVo info) {
        holder.getAdapterPosition();
        TextView tvHospitalName = holder.getView(R.id.tv_hospital_name);
        tvHospitalName.setText(info.getHospitalName());
        // The click listener is attached again on every bind, so it captures the info of the row
        // currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(info);
            }
        });
    }
}
