/*
 * Styles a TabLayout whose tabs mirror a PagerAdapter's pages, marking the selected tab with a
 * background image and a primary-colored title. applyTabPadding is posted to run after layout. It
 * reads each tab view's private textView by reflection and sets the tab width to the text width
 * plus 100 px, with equal side margins. setupTabs gives each tab a custom view and styles the
 * first one. It also adds a listener that recolors titles and calls updateTabBackground, which
 * picks the background from the tab's own isSelected state.
 */
package com.landatro.mobilemrb.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * 说明：服务选项卡辅助类
 */
public class SjtTabHelper {

    /**
     * 为给定的标签在给定的标签布局分配一个均匀的宽度和边缘。
     *
     * @param tabLayout 标签布局观察
     * @param margin    所需的边距（以像素为单位）
     */
    public static void applyTabPadding(final TabLayout tabLayout, final int margin) {
        // Posting waits for layout, so the text views usually report real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 取出 TabLayout 中的LinearLayout
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    // The try is outside the loop, so an exception on any tab ends the loop there
                    // and later tabs are left unchanged.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View childAt = linearLayout.getChildAt(i);
                        Field defaultTextView = childAt.getClass().getDeclaredField("textView");
                        defaultTextView.setAccessible(true);
                        TextView textView = (TextView) defaultTextView.get(childAt);
                        childAt.setPadding(0, 0, 0, 0);

                        // 取TextView的宽度
                        int width = textView.getWidth();
                        // A width of 0 means the text view has not been laid out yet. Measuring
                        // with both specs 0, which is an unspecified spec, gives the natural text
                        // width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        // Adds 100 px to the text width: text of 120 px gives a 220 px tab, with
                        // the margin added on each side of it.
                        params.width = width + 100;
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
        // Tabs must already exist for every page, since getTabAt(i) is used without a null check.
        for (int i = 0; i < viewAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_sjt_tab_home);
            TextView mTitle = tabAt.getCustomView().findViewById(R.id.tv_tab_name);
            mTitle.setText(viewAdapter.getPageTitle(i));
            if (i == 0) {
                mTitle.setTextColor(ResourceUtils.getColor(R.color.config_colorPrimary));
                // With one page, the first tab's background is cleared. Otherwise
                // updateTabBackground gives it the image only if the tab reports itself as
                // selected.
                if (viewAdapter.getCount() == 1) {
                    resetTabBackground(tabAt);
                } else {
                    updateTabBackground(tabAt);
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    TextView tv_indicator = tab.getCustomView().findViewById(R.id.tv_indicator);
                    tv_tab_name.setTextColor(ResourceUtils.getColor(R.color.config_colorPrimary));
                    updateTabBackground(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                    TextView tv_indicator = tab.getCustomView().findViewById(R.id.tv_indicator);
                    tv_tab_name.setTextColor(ResourceUtils.getColor(R.color.txt_home_gray));
                    // Grays the title and leaves the background choice to updateTabBackground.
                    updateTabBackground(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 根据tab的选中状态更新tab的背景图
     */
    private static void updateTabBackground(TabLayout.Tab tab) {
        // Falls back to the tab's own view when there is no custom view. With neither view,
        // nothing changes.
        View tabView = null;
        if (tab.getCustomView() != null) {
            tabView = tab.getCustomView();
        } else if (tab.view != null) {
            tabView = tab.view;
        }
        if (tabView == null) {
            return;
        }
        // Resource id 0 removes the background.
        if (tab.isSelected()) {
            tabView.setBackgroundResource(R.drawable.service_sjt_tab);

        } else {
            tabView.setBackgroundResource(0);
        }
    }

    /**
     * 只有一个标签重置TabLayout.Tab背景图
     */
    private static void resetTabBackground(TabLayout.Tab tab) {
        // Only a custom view is cleared; a tab without one is left as it is.
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        tabView.setBackgroundResource(0);
    }
}
