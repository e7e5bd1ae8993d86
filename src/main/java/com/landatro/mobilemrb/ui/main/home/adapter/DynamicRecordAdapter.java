/*
 * Binds DynamicRecord items into a row layout chosen by the caller. Each row shows title and
 * content text and an action view that appears only for service code 10053. It also shows an icon
 * loaded from the record's URL or, failing that, a built-in drawable.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.R;

public class DynamicRecordAdapter extends BaseQuickAdapter<DynamicRecord, BaseViewHolder> {

    private Context mContext;

    public DynamicRecordAdapter(Context context, int layout_id) {
        super(layout_id);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicRecord item) {
        // tv_title is referenced through the imported io.rong.imkit.R, while the other ids are
        // fully qualified with the app's own R class.
        holder.setText(R.id.tv_title, item.getDynamicTitle());
        holder.setText(com.easygroup.ngaripatient.beijinggc.R.id.tv_desc, item.getDynamicContent());

        //动态扩展字段特殊处理
        if (!TextUtils.isEmpty(item.getDynamicExtra())){
            if (item.getServiceCode().equals("10098")){
            }
        }

        // Both branches set visibility, so a recycled row does not keep the action view from an
        // earlier record.
        if (item.getServiceCode().equals("10053")){
            holder.setVisible(com.easygroup.ngaripatient.beijinggc.R.id.tv_btview, true);
        }else {
            holder.setVisible(com.easygroup.ngaripatient.beijinggc.R.id.tv_btview, false);
        }

        // The fallback drawable is set whenever the icon URL is empty or the activity check fails,
        // replacing any image left from a recycled row.
        if (AppUtils.isActivityAlive(mContext) && !TextUtils.isEmpty(item.getDynamicIcon())) {
            GlideImageLoader.with(mContext).load(item.getDynamicIcon())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into((ImageView) holder.getView(com.easygroup.ngaripatient.beijinggc.R.id.iv_icon));
        } else {
            ((ImageView) holder.getView(com.easygroup.ngaripatient.beijinggc.R.id.iv_icon)).setImageResource(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_home_service);
        }
    }
}
