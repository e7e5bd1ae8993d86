/*
 * Connects a NewsFragment's view fields to views found by id under a root view, and routes clicks
 * on the add icon and the cancel and delete buttons to the fragment's onViewClicked. The
 * constructor does every lookup at once, and unbind later clears every field and click listener. A
 * binding can be cleared only once, because a second unbind throws.
 */
package com.landatro.mobilemrb.ui.main.news;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class NewsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as already cleared.
     */
    private NewsFragment target;

    /**
     * Holds the clickable views so unbind can detach their listeners after the fragment's fields
     * have been nulled.
     */
    private View viewBtnCancel;
    private View viewBtnDelete;
    private View viewIvAdd;

    public NewsFragment_ViewBinding(final NewsFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string names the field and method and
        // appears only in that error message.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        // The debouncing listener ignores repeat clicks until the main thread has handled the
        // previous one, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step and are not kept by the
        // binding.
        target.mRcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'mRcvNews'", RecyclerView.class);
        target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'mLayoutDelete'", RelativeLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
        target.tvLastnews = Utils.findRequiredViewAsType(source, R.id.tv_lastnews, "field 'tvLastnews'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        // Checked before anything is cleared, so a second call fails without touching the
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAdd = null;
        target.mRcvNews = null;
        target.mCbSelectAll = null;
        target.mBtnCancel = null;
        target.mBtnDelete = null;
        target.mLayoutDelete = null;
        target.swipeRefresh = null;
        target.tv_no_shared_report = null;
        target.tvLastnews = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // holding it after unbind.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
