/*
 * Builds a dialog that pages a grid of items horizontally and passes the tapped item to a
 * listener. The Builder constructor inflates the dialog frame and places the folder layout inside
 * a container sized to 80% of the screen width. It then finds the recycler view. The setters store
 * the title, items, adapter and listener. build wires up the grid, snapping, adapter data and
 * click handling, then returns the dialog. build uses the adapter without a check, so setAdapter
 * must be called first.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mociremrb.common.AppUtils;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderDialog extends Dialog {

    public FolderDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Fluent builder. Each instance owns one dialog and one content view, so every call to build
     * returns that same dialog object.
     */
    public static class Builder<T> {

        private BaseRVAdapter adapter;
        private FolderItemListener itemListener;
        private String title;
        private List<T> items = new ArrayList<>();
        private Context context;
        private FolderDialog dialog;
        private View contentView;
        private InsetRecyclerView recyclerView;

        // 构造函数把dialog的实例化代码和dialog的视图代码都写到了这里
        public Builder(Context context) {
            this.context = context;
            dialog = new FolderDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(com.easygroup.ngaripatient.beijinggc.R.layout.dialog_custom_layout, null);
            if (contentView != null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(com.easygroup.ngaripatient.beijinggc.R.layout.item_folder_dialog, null);
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).removeAllViews();
                // 取得屏幕的宽
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                RelativeLayout linearLayout = contentView.findViewById(R.id.ll_add_group);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();

                int dw2 = TypedValue.COMPLEX_UNIT_PX;
                // The container's width is 80% of the display width, so a 1080 px screen gives 864
                // px. applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the
                // width stays in pixels.
                Double dw = wm.getDefaultDisplay().getWidth() * 0.8d;

                layoutParams.width = (int) TypedValue.applyDimension(dw2, dw.intValue(), context.getResources().getDisplayMetrics());
                linearLayout.setLayoutParams(layoutParams);
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The recycler view is found inside the folder layout that was just added to the
                // container.
                recyclerView = contentView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.rcv_item_business);
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }


        // 设置dialog的数据
        public Builder setItems(List<T> items) {
            // A non-empty list replaces the stored items. An empty list leaves the earlier items
            // in place, since nothing is cleared and nothing is added.
            if (!AppUtils.isListEmpty(items)){
                this.items.clear();
            }
            this.items.addAll(items);
            return this;
        }

        // 设置dialog的title
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setAdapter(BaseRVAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        // 设置条目的点击事件
        public Builder<T> setItemListener(FolderItemListener listener) {

            this.itemListener = listener;
            return this;
        }

        public FolderDialog build() {

            if (context != null){

                // For a horizontal grid the span count is the number of rows, so items fill three
                // rows per column. The snap helper below is set to three columns and three rows to
                // match.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false);
                // It is data, not items, that the adapter receives below.
                List data = com.hhl.gridpagersnaphelper.a_2.a(new com.hhl.gridpagersnaphelper.a.b_2<>(3), items);
                recyclerView.setLayoutManager(gridLayoutManager);
                GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
                snapHelper.setColumn(3).setRow(3);
                snapHelper.attachToRecyclerView(recyclerView);
                recyclerView.setOnFlingListener(null);
                recyclerView.initPagerSize2Scroll();

                TextView folderNameTv = contentView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.folder_name);
                // A null or empty title leaves the layout's own text in the folder name view.
                if (!StringUtils.isEmpty(title)){
                    folderNameTv.setText(title);
                }
                // The adapter is used without a null check, so it must have been set before build.
                adapter.addData(data);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<T>() {
                    @Override
                    public void onItemClick(int position, T item, boolean view) {
                        // Without a listener, taps do nothing. With one, the dialog is dismissed
                        // first and then the item is passed on.
                        if (null != itemListener) {
                            dialog.dismiss();
                            itemListener.onItemSelected(item);
                        }
                    }
                });
            }

            // The content view is set at full width and wrapped height. Back or a touch outside
            // cancels the dialog.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCancelable(true);
            // 设置点击外部是否消失dialog
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Callback that receives the tapped item.
     */
    public interface FolderItemListener<T> {
        /**
         * 条目被选中.
         *
         */
        void onItemSelected(T item);
    }
}
