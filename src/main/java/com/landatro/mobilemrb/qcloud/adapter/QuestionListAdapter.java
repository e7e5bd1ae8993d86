/*
 * Binds each Question to a BaseQuickAdapter row built from the layout passed in. Only the question
 * title is written, into a text view whose id is shared with the diagnosis-style list layouts.
 */
package com.landatro.mobilemrb.qcloud.adapter;

import android.content.Context;

import com.landatro.mobilemrb.rcloud.model.Question;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.chat.res.R;

public class QuestionListAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {
    private Context mContext;

    public QuestionListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {
        helper.setText(R.id.tv_diagnosis_name, item.getQuestionTitle());
    }

}
