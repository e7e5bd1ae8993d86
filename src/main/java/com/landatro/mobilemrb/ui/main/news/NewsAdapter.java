package com.landatro.mobilemrb.ui.main.news;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Expansion and selection are kept in maps keyed by adapter position. They stay matched to rows
 * only while item order does not change.
 */
public class NewsAdapter extends BaseQuickAdapter<MessageVo, BaseViewHolder> {

    private OnSelectDeleteListener OnSelectDeleteListene;

    private Map<Integer, Boolean> mSelectMap = new HashMap<>();
    private Map<Integer, Boolean> mUpArrMap = new HashMap<>();

    private boolean showSelect;
    private OnItemClickListener2 mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private final Drawable drawableUp = ResourceUtils.getDrawable(R.drawable.up_arrow);
    private final Drawable drawableDown = ResourceUtils.getDrawable(R.drawable.down_arrow);

    public NewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnSelectDeleteListener(OnSelectDeleteListener OnSelectDeleteListener) {
        OnSelectDeleteListene = OnSelectDeleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnSelectDeleteListener {
        void onSelectDelete(MessageVo notify);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageVo item) {

        // The click and check lambdas below capture this bind-time position.
        int position = helper.getAdapterPosition();

        if (position == 1) {
            helper.getView(R.id.tv_new_tag).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_new_tag).setVisibility(View.VISIBLE);
        }

        TextView textViewTitle = helper.getView(R.id.tv_title);
        TextView textViewDate = helper.getView(R.id.tv_date);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvNewTag = helper.getView(R.id.tv_new_tag);
        TextView tvDetail = helper.getView(R.id.tv_detail);
        //监听tvContent行数
        tvContent.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (tvContent.getLineCount() > 1) {
                tvDetail.setVisibility(View.VISIBLE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }
            return true;
        });
        //设置tvContent长度以及箭头
        if (mUpArrMap != null && mUpArrMap.get(position) != null && mUpArrMap.get(position)) {
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
            tvContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
            tvContent.setMaxLines(2);
        }
        //tv_detail点击事件
        tvDetail.setOnClickListener(v -> {
            // Flips the item's flag and stores it under this position so the next bind restores
            // it.
            item.setShowDetail(!item.isShowDetail());
            mUpArrMap.put(position, item.isShowDetail());
            if (item.isShowDetail()) {
                tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                tvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                tvContent.setMaxLines(2);
            }
        });

        textViewTitle.setText(item.getMessageTitle());
        textViewDate.setText(item.getMessageTime());
        tvContent.setText(item.getMessageContent());
        //是否已读
        String isRead = item.getIsRead();
        // Only "0" counts as unread. Null, empty or any other value hides the tag.
        if (!TextUtils.isEmpty(isRead) && "0".equals(isRead)) {
            tvNewTag.setVisibility(View.VISIBLE);
        } else {
            tvNewTag.setVisibility(View.GONE);
        }
        final CheckBox cbSelect = helper.getView(R.id.cb_select);
        //是否显示cbSelect
        if (showSelect) {
            cbSelect.setVisibility(View.VISIBLE);
        } else {
            cbSelect.setVisibility(View.GONE);
        }
        //选中记录
        if (showSelect) {
            // Cleared before setChecked so restoring the saved state does not fire the callback,
            // which would rewrite the map and report a selection.
            cbSelect.setOnCheckedChangeListener(null);
            if (mSelectMap != null && mSelectMap.get(position) != null) {
                cbSelect.setChecked(mSelectMap.get(position));
            } else {
                cbSelect.setChecked(false);
            }

            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mSelectMap.put(position, isChecked);
                    item.setSelectDelete(isChecked);
                    OnSelectDeleteListene.onSelectDelete(item);
                }

            });

        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode a row tap toggles the checkbox instead of opening the item.
                if (showSelect) {
                    cbSelect.setChecked(!cbSelect.isChecked());
                    item.setSelectDelete(cbSelect.isChecked());
                    OnSelectDeleteListene.onSelectDelete(item);
                } else {
                    tvNewTag.setVisibility(View.GONE);
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(item);
                }
            }
        });


        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null)
                    mOnItemLongClickListener.onItemLongClick();
                // Returning true consumes the long press so the click listener does not fire as
                // well.
                return true;
            }
        });

    }

    /**
     * Entering or leaving select mode resets every current position to unselected.
     */
    public void showSelect(boolean show) {
        showSelect = show;
        initCbxMap();
        notifyDataSetChanged();
    }

    /**
     * Only changes the map. The rebind from notifyDataSetChanged shows the new checkbox states.
     */
    public void setSelectAll(boolean isAll) {
        if (isAll) {
            for (int i = 0; i < getData().size(); i++) {
                mSelectMap.put(i, true);
            }
        } else {
            for (int i = 0; i < getData().size(); i++) {
                mSelectMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    private void initCbxMap() {
        for (int i = 0; i < getData().size(); i++) {
            mSelectMap.put(i, false);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(MessageVo item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick();
    }
}
