/*
 * Styles a TabLayout whose tabs mirror a PagerAdapter's pages. applyTabPadding is posted to run
 * after layout. It reads each tab view's private textView by reflection and shrinks the tab to its
 * text width, with equal side margins. setupTabs puts a custom view on each tab and styles the
 * first as selected. It also adds a listener that swaps title size, color and indicator visibility
 * as the selection changes. setupTabs needs the tabs to exist already, and applyTabPadding resizes
 * the tab views themselves rather than their custom views.
 */
package com.landatro.mobilemrb.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * Description: 附加titles供选项卡布局使用
 */
public class EmrTabHelper {

    /**
     * 为给定的标签在给定的标签布局分配一个均匀的宽度和边缘。
     *
     * @param tabLayout 标签布局观察
     * @param margin    所需的边距（以像素为单位）
     */
    public static void applyTabPadding(final TabLayout tabLayout, final int margin) {
        // Posting defers the work until layout has run, so the text views normally report real
        // widths instead of 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 取出 TabLayout 中的LinearLayout
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    // The try wraps the whole loop. If a tab view has no textView field, the
                    // exception ends the loop at that tab and later tabs keep their old size.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View childAt = linearLayout.getChildAt(i);
                        Field defaultTextView = childAt.getClass().getDeclaredField("textView");
                        defaultTextView.setAccessible(true);
                        TextView textView = (TextView) defaultTextView.get(childAt);
                        // Padding is cleared so that the tab's width equals the text width worked
                        // out below, and spacing comes only from the margins.
                        childAt.setPadding(0, 0, 0, 0);

                        // 取TextView的宽度，文字过长时只按前几个字计算
                        int width = textView.getWidth();
                        // A width of 0 means the text view has not been laid out yet. Text longer
                        // than five characters is sized by its first five only: for "ABCDEFG" the
                        // bounds of "ABCDE" are used. Shorter text is measured with both specs 0,
                        // which is an unspecified measure spec, and so gets its natural width.
                        if (width == 0) {
                            Rect bounds = new Rect();
                            String text = textView.getText().toString();
                            int nameSize = 5;
                            if (text.length() > nameSize) {
                                Paint textPaint = textView.getPaint();
                                textPaint.getTextBounds(text, 0, nameSize, bounds);
                                width = bounds.width();
                            } else {
                                textView.measure(0, 0);
                                width = textView.getMeasuredWidth();
                            }
                        }
                        // Margins apply on both sides. With margin 20, neighbouring tabs sit 40 px
                        // apart and the first tab starts 20 px in.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        childAt.setLayoutParams(params);
                        childAt.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 通过viewpage调整TabLayout.Tab
     *
     * @param tabLayout   TabLayout
     * @param viewAdapter ViewAdapter
     */
    public static void setupTabs(TabLayout tabLayout, PagerAdapter viewAdapter) {
        // With no pages there is nothing to style, and no listener is added.
        if (viewAdapter.getCount() < 1) {
            return;
        }
        // getTabAt(i) is dereferenced, so the TabLayout must already hold at least as many tabs as
        // the adapter has pages.
        for (int i = 0; i < viewAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab_emr);
            TextView mTitle = tabAt.getCustomView().findViewById(R.id.tv_tab_name);
            mTitle.setText(viewAdapter.getPageTitle(i));
            // Only tab 0 gets the selected size and color here; other tabs keep the layout's look
            // until the listener restyles them. With a single page the indicator stays hidden,
            // since there is nothing to switch between.
            if (i == 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_emr_tab_select));
                mTitle.setTextColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.txt_home_dark));
                if (viewAdapter.getCount() == 1) {
                    tabAt.getCustomView().findViewById(R.id.tv_indicator).setVisibility(View.INVISIBLE);
                } else {
                    tabAt.getCustomView().findViewById(R.id.tv_indicator).setVisibility(View.VISIBLE);
                }
            }
        }
        // Each call adds another listener. Tabs without a custom view are skipped by both
        // callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_emr_tab_select));
                    tv_tab_name.setTextColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.txt_home_dark));
                    tab.getCustomView().findViewById(R.id.tv_indicator).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab goes back to the txt_small_size dimension, the gray color and
                // a hidden indicator.
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.txt_small_size));
                    tv_tab_name.setTextColor(ResourceUtils.getColor(com.alibaba.security.rp.R.color.gray));
                    tab.getCustomView().findViewById(R.id.tv_indicator).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
