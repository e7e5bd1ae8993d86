/*
 * Binds each AisAppPubService in the speech result grid. Glide loads the service's enable icon
 * into iv_icon with automatic disk caching, and the service name goes into tv_business_name. The
 * caller supplies the row layout id, which must contain both views.
 */
package com.landatro.mobilemrb.ui.main.speech;

import android.content.Context;
import android.widget.ImageView;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class SpeechResultAdapter extends BaseQuickAdapter<AisAppPubService, BaseViewHolder> {

    private Context mContext;

    public SpeechResultAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper,AisAppPubService item) {
        // A null item is skipped, so a recycled holder keeps its previous icon and name.
        if (item != null) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideImageLoader.with(mContext).load(item.getEnableIcon()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv_icon);
            helper.setText(R.id.tv_business_name,item.getServiceName());
        }


    }
}
