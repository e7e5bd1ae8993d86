/*
 * Binds each service to a grid cell that shows its name and its enabled icon, loaded through Glide
 * with disk caching turned off.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.widget.ImageView;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class SimpleModelBusinessAdapter extends BaseQuickAdapter<AisAppPubService,BaseViewHolder> {
    public SimpleModelBusinessAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AisAppPubService item) {
        helper.setText(R.id.tv_business_name,item.getServiceName());
        // The icon is only requested while the activity behind mContext is alive. Otherwise the
        // name is still set, but the image view is left as it was.
        if (AppUtils.isActivityAlive(mContext)) {
            GlideImageLoader.with(mContext).load(item.getEnableIcon()).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) helper.getView(R.id.iv_icon));
        }
    }
}
