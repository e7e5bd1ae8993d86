/*
 * Wires up the toolbar in the hosting activity's layout. The constructor casts the context to
 * AppCompatActivity, finds R.id.toolbar, installs it as the support action bar, caches the title
 * and right-hand views and hooks up the back icon. A back click calls the listener if one is set,
 * and otherwise calls the activity's onBackPressed. Setup errors are only logged, leaving the
 * later fields null, so the setters then throw. The helper must therefore be built after the
 * activity's content view is set.
 */
package com.landatro.mocire.baserxmvp.app.session;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landatro.mocire.baserxmvp.R;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class ToolbarHelper {

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView rightIconView;
    private TextView rightTextView;
    /**
     * Must be an AppCompatActivity whose layout contains the toolbar ids used below.
     */
    private Context context;
    /**
     * 返回点击监听
     */
    private OnBackListener backListener;

    /**
     * 设置点击后退按钮监听
     *
     * @param backListener 监听
     */
    public void setBackListener(OnBackListener backListener) {
        // This can be set at any time after construction, because the click handler reads the
        // field when clicked.
        this.backListener = backListener;
    }

    /**
     * 返回按钮点击回调
     */
    public interface OnBackListener {
        void onBack();
    }

    public ToolbarHelper(Context context) {
        this.context = context;

        try {
            // A ClassCastException from a context that is not an AppCompatActivity, or a
            // NullPointerException from a missing view, is only logged; any fields not yet
            // assigned stay null.
            initViews();
        } catch (Exception e) {
            LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
        }
    }

    private void initViews() {
        /*toolbar*/
        toolbar = (Toolbar) ((AppCompatActivity) context).findViewById(R.id.toolbar);
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        /*title*/
        titleView = (TextView) toolbar.findViewById(R.id.title);

        /*右侧按钮*/
        rightIconView = (ImageView) toolbar.findViewById(R.id.iv_right);
        rightTextView = (TextView) toolbar.findViewById(R.id.tv_right);

        /*返回按钮*/
        ImageView backView = (ImageView) toolbar.findViewById(R.id.iv_back);
        // Padding is changed only below API 21.
        adjustIconPadding(backView);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default back behavior entirely.
                if (backListener != null) {
                    backListener.onBack();
                } else {
                    ((AppCompatActivity) context).onBackPressed();
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the right text on each call and returns the view, so the caller can attach a click
     * listener.
     */
    public TextView setRightText(String text) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
        return rightTextView;
    }

    /**
     * 用于调整5.0以下版本工具栏图标按钮的左右间距
     */
    public static void adjustIconPadding(ImageView view) {
        // Below API 21 this applies horizontal padding from R.dimen.padding_toolbar_item and sets
        // vertical padding to 0; on newer versions the view is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int padding = ResourceUtils.getDimensionPixelSize(R.dimen.padding_toolbar_item);
            view.setPadding(padding, 0, padding, 0);
        }
    }

}
