/*
 * Builds a titled section from item_home_record with a coloured tag, a title and one content slot.
 * The constructor reads the title and tag background resource from XML attributes, inflates and
 * binds the child views, and applies both values. The setters store and reapply a value, and
 * addContentView replaces the container's child.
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

public class ItemHomeRecordLayout extends ConstraintLayout {
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_tag_color)
    TextView mTvTagColor;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.container)
    FrameLayout mContainer;
    private String mLayoutTitle;
    private int mTagColorRes;

    public ItemHomeRecordLayout(Context context) {
        this(context, null);
    }

    public ItemHomeRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemHomeRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first so that initView has the title and colour to apply after
        // binding.
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.landatro.mobilemrb.R.styleable.HomeItemRecordLayout);
        // Index 0 holds the title and index 1 the tag background, which defaults to colorPrimary;
        // both are read by position in the HomeItemRecordLayout styleable. recycle then releases
        // the array.
        mLayoutTitle = typedArray.getString(0);
        mTagColorRes = typedArray.getResourceId(1, com.tencent.qcloud.tim.uikit.R.color.colorPrimary);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.easygroup.ngaripatient.beijinggc.R.layout.item_home_record, this, true);
        // Binding must follow the inflate so that the annotated ids can be found among the new
        // children.
        ButterKnife.bind(this);
        updateTitle();
        updateTagColor();
    }

    public void setTitle(String title) {
        mLayoutTitle = title;
        updateTitle();
    }

    private void updateTitle() {
        // Skipping an empty title keeps the layout's own text, so setTitle(null) or setTitle("")
        // changes nothing visible.
        if (!TextUtils.isEmpty(mLayoutTitle)) {
            mTvTitle.setText(mLayoutTitle);
        }
    }

    public void setTagColor(int tagColor) {
        this.mTagColorRes = tagColor;
        updateTagColor();
    }

    private void updateTagColor() {
        mTvTagColor.setBackgroundResource(mTagColorRes);
    }

    public void addContentView(View view) {
        // Views added here replace each other, so the container keeps at most one of them.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }
}
