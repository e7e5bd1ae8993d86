/*
 * Connects SelectMemberActivity's three @BindView fields to views under the given root: the
 * constructor looks up each ID and fails if one is missing or, for the two typed lookups, of
 * another class, and unbind clears the fields again.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class SelectMemberActivity_ViewBinding implements Unbinder {

    private SelectMemberActivity target;

    public SelectMemberActivity_ViewBinding(SelectMemberActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrlMember = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.srl_member, "field 'mSrlMember'", SwipeRefreshLayout.class);
        target.mRcvMember = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rcv_member, "field 'mRcvMember'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectMemberActivity target = this.target;
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mSrlMember = null;
        target.mRcvMember = null;
    }
}
