/*
 * Binds the refresh layout and the detail list of a ClassifyLayout from its inflated view, and
 * unbinds them by nulling both fields.
 */
package com.landatro.mobilemrb.ui.main.medication.classify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class ClassifyLayout_ViewBinding implements Unbinder {
  private ClassifyLayout target;

  public ClassifyLayout_ViewBinding(ClassifyLayout target, View source) {
    this.target = target;

    target.mSrlClassify = Utils.findRequiredViewAsType(source, R.id.srl_classify, "field 'mSrlClassify'", SwipeRefreshLayout.class);
    target.mRcvDetail = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRcvDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyLayout target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; nulling the fields drops the references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlClassify = null;
    target.mRcvDetail = null;
  }
}
