/*
 * Holds the banner ImageView, found once per inflated item, which BannerAdapter resizes and loads
 * pictures into.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.easygroup.ngaripatient.beijinggc.R;

class BannerViewHolder extends RecyclerView.ViewHolder {

    ImageView ivBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        ivBanner = itemView.findViewById(R.id.iv_banner);
    }
}
