/*
 * Binds each NoticeBean into the given row layout, with its title after a fixed prefix character
 * and its date shown as given.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;

import com.landatro.mociremrb.bean.NoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.R;

public class HomeNoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    private Context mContext;

    public HomeNoticeAdapter(Context context, int layout_id) {
        super(layout_id);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeBean item) {
        // tv_title resolves through the imported io.rong.imkit.R, while tv_date uses the app's R.
        holder.setText(R.id.tv_title, "\u00b7" + item.getTitle());
        holder.setText(com.easygroup.ngaripatient.beijinggc.R.id.tv_date, item.getDate());
    }
}
