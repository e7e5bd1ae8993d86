/*
 * Fills each message category row with its title and a new-message tag, and passes row taps to a
 * listener set from outside.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.text.TextUtils;
import android.view.View;

import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

/**
 * 消息功能分类显示adapter
 */
public class NewsClassifyAdapter extends BaseQuickAdapter<MessageVo, BaseViewHolder> {
    /**
     * May stay null; taps are ignored until setOnItemClickListener is called.
     */
    private NewsAdapter.OnItemClickListener2 mOnItemClickListener;

    public NewsClassifyAdapter(int layoutResId) {
        super(layoutResId);

    }

    /**
     * The tag shows only when newCount is a non-empty value other than "0": "3" shows it, while
     * null, "" or "0" hide it as INVISIBLE, which keeps its space in the row.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageVo item) {

        /**
         * 新消息标记
         */
        if (TextUtils.isEmpty(item.getNewCount()) || "0".equals(item.getNewCount())) {
            helper.getView(R.id.tv_new_tag).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.tv_new_tag).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_title,item.getMessageTitle());


        // The listener is read at tap time, so setting it after rows are bound still takes effect.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(NewsAdapter.OnItemClickListener2 onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }
}
