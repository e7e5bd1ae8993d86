/*
 * Styles a TabLayout whose tabs mirror a PagerAdapter's pages, showing the selected tab with a
 * primary-colored title and a visible indicator. applyTabPadding is posted to run after layout. It
 * reads each tab view's private textView by reflection and sizes the tab to its text width, with
 * equal margins on both sides. setupTabs gives every tab a custom view and styles the first as
 * selected. It also adds a listener that switches size, color and indicator between the selected
 * and unselected resources.
 */
package com.landatro.mobilemrb.view;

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
public class TabHomeHelper {

    /**
     * 为给定的标签在给定的标签布局分配一个均匀的宽度和边缘。
     *
     * @param tabLayout 标签布局观察
     * @param margin    所需的边距（以像素为单位）
     */
    public static void applyTabPadding(final TabLayout tabLayout, final int margin) {
        // Posting defers the work until layout has run, so the text views normally report real
        // widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 取出 TabLayout 中的LinearLayout
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    // The try wraps the loop, so a tab view with no textView field ends the loop
                    // there and later tabs keep their size.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View childAt = linearLayout.getChildAt(i);
                        Field defaultTextView = childAt.getClass().getDeclaredField("textView");
                        defaultTextView.setAccessible(true);
                        TextView textView = (TextView) defaultTextView.get(childAt);
                        // Padding is cleared so that the tab is exactly as wide as its text, and
                        // spacing comes only from the margins.
                        childAt.setPadding(0, 0, 0, 0);

                        // 取TextView的宽度
                        int width = textView.getWidth();
                        // A width of 0 means no layout has happened yet. Measuring with both specs
                        // 0, which is unspecified, gives the natural text width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        // With margin 16, a tab 80 px wide takes 112 px of the strip, and
                        // neighbours sit 32 px apart.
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
        if (viewAdapter.getCount() < 1) {
            return;
        }
        // getTabAt(i) is used without a null check, so the TabLayout must already have a tab for
        // every page.
        for (int i = 0; i < viewAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab_home);
            TextView mTitle = tabAt.getCustomView().findViewById(R.id.tv_tab_name);
            TextView mIndicator = tabAt.getCustomView().findViewById(R.id.tv_indicator);
            mTitle.setText(viewAdapter.getPageTitle(i));
            // Only tab 0 is styled as selected here. With a single page its indicator stays
            // hidden, since there is nothing to switch between.
            if (i == 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_cy_tab_select));
                mTitle.setTextColor(ResourceUtils.getColor(R.color.config_colorPrimary));
                if (viewAdapter.getCount() == 1) {
                    mIndicator.setVisibility(View.INVISIBLE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each call adds another listener. Tabs without a custom view are ignored by both
        // callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    TextView tv_indicator = tab.getCustomView().findViewById(R.id.tv_indicator);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_cy_tab_select));
                    tv_tab_name.setTextColor(ResourceUtils.getColor(R.color.config_colorPrimary));
                    tv_indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab goes back to the unselect dimension, the gray color and a
                // hidden indicator.
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    TextView tv_indicator = tab.getCustomView().findViewById(R.id.tv_indicator);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_cy_tab_unselect));
                    tv_tab_name.setTextColor(ResourceUtils.getColor(R.color.txt_home_gray));
                    tv_indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
