/*
 * Quick-adapter for a list of strings that writes each item into the row's tv_new_tag text view;
 * up and down arrow drawables are loaded once at construction.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class HospAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Drawable drawableUp;
    private final Drawable drawableDown;

    public HospAdapter(int layoutResId) {
        super(layoutResId);
        drawableUp = ResourceUtils.getDrawable(R.drawable.up_arrow);
        drawableDown = ResourceUtils.getDrawable(R.drawable.down_arrow);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The layout passed to the constructor must contain tv_new_tag.
        TextView tv = helper.getView(R.id.tv_new_tag);
        tv.setText(item);
    }

}
