/*
 * Binds service entries to fixed-width tiles in the same way as BusinessBzAdapter, but inflates a
 * different item layout. Each tile shows the name and an icon picked by status. For codes 10011
 * and 10117, a red dot is driven by comparing the server's message id with the id stored under
 * that code. Null entries hide their tile.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Extra;
import com.landatro.mociremrb.bean.Messages;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

/**
 * 业务的适配器
 */
public class BusinessEllyyAdapter extends BaseRVAdapter<AisAppPubService, BusinessEllyyAdapter.BusinessViewHolder> {

    /**
     * Width in pixels that BusinessViewHolder copies into each item view's layout params at
     * construction.
     */
    private int itemWidth;

    public BusinessEllyyAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public BusinessViewHolder getViewHolder(View view) {
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBind(BusinessViewHolder holder, int position) {
        AisAppPubService item = dataList.get(position);

        // Both branches set visibility, so a recycled tile that was hidden for a null entry
        // becomes visible again.
        if (item != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            //显示名称
            holder.tvBusinessName.setText(item.getServiceName());
            //显示图片
            if ("1".equals(item.getStatus())){
                //可以用
                if (AppUtils.isActivityAlive(mContext)) {
                    // Status "1" loads the enabled icon, and only when
                    // AppUtils.isActivityAlive(mContext) returns true; the disk cache is bypassed
                    // for the load.
                    GlideImageLoader.with(mContext).load(item.getEnableIcon())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.ivIcon);
                }
            }else {
                if (AppUtils.isActivityAlive(mContext)) {
                    // Reached for every status except "1", null included.
                    GlideImageLoader.with(mContext).load(item.getBannedIcon())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.ivIcon);
                }
            }
            // Red-dot logic runs only for these two codes; the else branch hides the dot for all
            // others, so recycled tiles start clean.
            if ("10011".equals(item.getServiceCode()) || "10117".equals(item.getServiceCode())){
                //控制红点
                try {
                    Extra extra = item.getExtra();
                    if (extra != null){
                        Messages messages = extra.getMessages();
                        if (messages != null){
                            //消息id
                            String messageHistoryIdValue = messages.getMessageHistoryId();

                            // The seen id is read from PreferenceStore using the service code as
                            // key, one entry per code.
                            final PreferenceStore store = PreferenceStore.getInstance();
                            //从本地获取被看过的红点id
                            String messageHistoryIdOfUser = store.getString(item.getServiceCode());
                            //比较
                            if (StringUtils.isEmpty(messageHistoryIdValue)){
                                // An empty server id always hides the dot. With a server id
                                // present, an empty stored id shows it, and equal ids hide it; for
                                // example, server "42" with stored "41" shows the dot.
                                holder.view_red_point.setVisibility(View.GONE);
                            }else {
                                if (StringUtils.isEmpty(messageHistoryIdOfUser)){
                                    holder.view_red_point.setVisibility(View.VISIBLE);
                                }else {
                                    if (messageHistoryIdValue.equals(messageHistoryIdOfUser)){
                                        holder.view_red_point.setVisibility(View.GONE);
                                    }else {
                                        holder.view_red_point.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                }
            }else {
                holder.view_red_point.setVisibility(View.GONE);
            }

        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int onCreateView() {
        return R.layout.item_home_ellyy_business;
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvBusinessName;
        View view_red_point;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            // Overrides the layout's own width with itemWidth, once per created holder.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemWidth;
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvBusinessName = itemView.findViewById(R.id.tv_business_name);
            view_red_point = itemView.findViewById(R.id.view_red_point);
        }
    }
}
