/*
 * A ConstraintLayout that shows a hint text and an optional action label. Each constructor reads
 * both strings from XML attributes, inflates its child layout into itself, binds the two TextViews
 * and then renders both strings. setHint and setAction store a new string and render it again.
 * They return the TextView so the caller can style it further or attach a click listener.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;

public class PlaceholderLayout extends ConstraintLayout {
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_action)
    TextView mTvAction;

    private String mLayoutHint;
    private String mActionName;

    public PlaceholderLayout(Context context) {
        this(context, null);
    }

    public PlaceholderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before initView, so the first render in initView sees the XML values.
        // With null attrs from the shorter constructors, getString yields null and both views
        // start in their empty state.
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.landatro.mobilemrb.R.styleable.PlaceholderLayout);
        // Indices follow the attribute order in the styleable: index 1 is read as the hint and
        // index 0 as the action name.
        mLayoutHint = a.getString(1);
        mActionName = a.getString(0);
        a.recycle();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_placeholder, this, true);
        // Binding only works after inflation, because the two TextViews exist only once the layout
        // is attached; until then both fields are null.
        ButterKnife.bind(this);
        updateHint();
        updateAction();
    }

    public TextView setHint(String layoutHint) {
        mLayoutHint = layoutHint;
        updateHint();
        return mTvHint;
    }

    public TextView setAction(String actionName) {
        mActionName = actionName;
        updateAction();
        return mTvAction;
    }

    public TextView setAction(String actionName, @DrawableRes int res) {
        // A zero resource id falls through to the plain setter, so any drawable set earlier stays
        // on the view.
        if (res == 0) {
            return setAction(actionName);
        }

        mActionName = actionName;

        if (res != 0) {
            Drawable drawable = ResourceUtils.getDrawable(res);
            // setCompoundDrawables draws nothing unless bounds are set; here they are the
            // drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAction.setCompoundDrawables(drawable, null, null, null);
        }
        updateAction();
        return mTvAction;
    }

    private void updateHint() {
        // A null or empty hint leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(mLayoutHint)) {
            mTvHint.setText(mLayoutHint);
            if (StringUtils.isEmpty(mLayoutHint))
                return;
            // A hint written as a numbered list clears the gravity
            if (mLayoutHint.contains("1、") && mLayoutHint.contains("2、")) {
                mTvHint.setGravity(Gravity.NO_GRAVITY);
            }
        }
    }

    private void updateAction() {
        // Null and "" both hide the label with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(mActionName)) {
            mTvAction.setVisibility(VISIBLE);
            mTvAction.setText(mActionName);
        } else {
            mTvAction.setVisibility(GONE);
        }
    }
}
