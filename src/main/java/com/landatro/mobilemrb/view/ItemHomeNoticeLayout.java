/*
 * Builds a titled section with a coloured tag, a title and a single content slot, inflated from
 * item_home_notice_title into this layout. The constructor reads the title and tag background
 * resource from XML attributes, inflates and binds the child views, then applies both values.
 * setTitle and setTagColor store a new value and reapply it, and addContentView swaps the slot's
 * child.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.R;

public class ItemHomeNoticeLayout extends ConstraintLayout {
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_tag_color)
    TextView mTvTagColor;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.container)
    FrameLayout mContainer;
    private String mLayoutTitle;
    private int mTagColorRes;

    public ItemHomeNoticeLayout(Context context) {
        this(context, null);
    }

    public ItemHomeNoticeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemHomeNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before initView, because initView applies the title and colour fields
        // that initAttrs fills.
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.landatro.mobilemrb.R.styleable.HomeItemRecordLayout);
        // Values are read by position in the HomeItemRecordLayout styleable: index 0 is the title
        // and index 1 the tag background, which defaults to colorPrimary when absent.
        mLayoutTitle = typedArray.getString(0);
        mTagColorRes = typedArray.getResourceId(1, com.tencent.qcloud.tim.uikit.R.color.colorPrimary);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.easygroup.ngaripatient.beijinggc.R.layout.item_home_notice_title, this, true);
        ButterKnife.bind(this);
        updateTitle();
        updateTagColor();
    }

    public void setTitle(String title) {
        mLayoutTitle = title;
        updateTitle();
    }

    private void updateTitle() {
        // A null or empty title leaves whatever text the inflated layout already shows.
        if (!TextUtils.isEmpty(mLayoutTitle)) {
            mTvTitle.setText(mLayoutTitle);
        }
    }

    /**
     * This takes a resource id, not a colour value, since it is passed to setBackgroundResource.
     */
    public void setTagColor(int tagColor) {
        this.mTagColorRes = tagColor;
        updateTagColor();
    }

    private void updateTagColor() {
        mTvTagColor.setBackgroundResource(mTagColorRes);
    }

    public void addContentView(View view) {
        // Clearing first keeps the container holding only the most recently added view.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }
}
