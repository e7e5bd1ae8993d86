/*
 * Binds each Question to a row and sets only its title, shown in the tv_diagnosis_name view. The
 * stored context is not read while binding.
 */
package com.landatro.mobilemrb.rcloud.adapter;

import android.content.Context;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.Question;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuestionListAdapter extends BaseQuickAdapter<Question,BaseViewHolder> {
    private Context mContext;

    public QuestionListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {
        helper.setText(AppResources.id.tv_diagnosis_name, item.getQuestionTitle());
    }
}
