/*
 * Shows advert pictures as a looping banner. When there is not exactly one advert, getItemCount
 * reports Integer.MAX_VALUE and onBindViewHolder maps each position back onto dataList with a
 * modulo. Each bind sets the image to a single-banner or multi-banner width and loads the picture
 * with rounded corners. Clicks report the wrapped index to the inherited item listener.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.landatro.mociremrb.common.glide.RoundedCornersTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class BannerAdapter extends BaseRVAdapter<Advert, BannerViewHolder> {

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public BannerViewHolder getViewHolder(View view) {
        return new BannerViewHolder(view);
    }

    /**
     * Left empty; all binding for this adapter happens in onBindViewHolder, which it overrides
     * itself.
     */
    @Override
    public void onBind(BannerViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int i) {
        // getItemCount reports Integer.MAX_VALUE for an empty list too, so this early return is
        // what stops i % 0 from throwing.
        if (AppUtils.isListEmpty(dataList)) {
            return;
        }
        // Maps the virtual position onto real data; with 3 adverts, position 7 gives 7 % 3 = 1,
        // the second advert.
        int position = i % dataList.size();
        final Advert bean = dataList.get(position);
        int imgWidth;
        // getItemCount is 1 only when there is exactly one advert, so the single width applies
        // then and the multi width in every other case.
        if (getItemCount() == 1) {
            imgWidth = ResourceUtils.getDimensionPixelSize(R.dimen.width_home_banner_single_iv);
        } else {
            imgWidth = ResourceUtils.getDimensionPixelSize(R.dimen.width_home_banner_multi_iv);
        }
        ViewGroup.LayoutParams params = holder.ivBanner.getLayoutParams();
        params.width = imgWidth;

        holder.ivBanner.setLayoutParams(params);
        if (AppUtils.isActivityAlive(mContext)) {
            GlideImageLoader.with(mContext).load(bean.getPicUrl())
                    .centerCrop()
                    .transform(new RoundedCornersTransform(10))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate().into(holder.ivBanner);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dataList.get(position), false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 如果数据列表大小为1时，则返回1表示不需要实现无限轮播功能
        return dataList.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public int onCreateView() {
        return R.layout.item_home_banner;
    }
}
