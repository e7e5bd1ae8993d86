/*
 * Binds each hospital item to a list row that shows its name and address, and greys out hospitals
 * that are not enabled. convert runs for every bound row: it sets visibility and background from
 * isEnabled, then attaches a click listener. That listener passes the row's item to whatever was
 * set through setOnItemClickListener. Rows are recycled, so both branches set the label, the arrow
 * and the background each time.
 */
package com.landatro.mobilemrb.ui.main.selectHospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class HospitalAdapter extends BaseQuickAdapter<ServicesHospitalListVo, BaseViewHolder> {
    /**
     * Holds one listener; setOnItemClickListener replaces it, and it is read when a row is
     * clicked, not when the row is bound.
     */
    private HospitalAdapter.OnItemClickListener2 mOnItemClickListener;

    public HospitalAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(HospitalAdapter.OnItemClickListener2 onItemClickListener2) {
        mOnItemClickListener = onItemClickListener2;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServicesHospitalListVo hospital) {
        final int adapterPosition = helper.getAdapterPosition();
        TextView tvHospiName = (TextView) helper.getView(R.id.tv_hospi_name);
        TextView tvHospiIcon = (TextView) helper.getView(R.id.tv_hospi_icon);
        ImageView ivArrow = (ImageView) helper.getView(R.id.iv_arrow);
        TextView tvNoHospital = (TextView) helper.getView(R.id.tv_no_hospital);
        RelativeLayout rlSample = (RelativeLayout) helper.getView(R.id.rl_hospital);
        // Disabled rows show the no-hospital label and the disabled background, and hide the
        // arrow. Enabled rows go back to the layout's plain background, none.
        if (!hospital.isEnabled()) {
            tvNoHospital.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
            rlSample.setBackgroundResource(R.drawable.select_hospital_no_shape);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            tvNoHospital.setVisibility(View.GONE);
            rlSample.setBackgroundResource(0);
        }
        tvHospiName.setText(hospital.getHospitalName());
        tvHospiIcon.setText(hospital.getDetailAddress());

        // The listener is set on the whole row and captures this row's item, so rebinding a
        // recycled row replaces it. Disabled rows get a listener too, and the item passed still
        // carries its isEnabled flag.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(hospital);
            }
        });
    }

    public interface OnItemClickListener2 {
        void onItemClick(ServicesHospitalListVo servicesDoctorListVo);
    }
}
