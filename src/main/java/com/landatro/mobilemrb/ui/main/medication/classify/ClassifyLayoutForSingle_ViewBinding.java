/*
 * Wires three views from an inflated layout into the fields of a ClassifyLayoutForSingle and
 * releases them again; the constructor must run before those fields are used, and unbind may run
 * only once.
 */
package com.landatro.mobilemrb.ui.main.medication.classify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class ClassifyLayoutForSingle_ViewBinding implements Unbinder {
  private ClassifyLayoutForSingle target;

  public ClassifyLayoutForSingle_ViewBinding(ClassifyLayoutForSingle target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout lacking any of these ids cannot be bound.
    target.mSrlClassify = Utils.findRequiredViewAsType(source, R.id.srl_classify, "field 'mSrlClassify'", SwipeRefreshLayout.class);
    target.mRcvClassify = Utils.findRequiredViewAsType(source, R.id.rcv_classify, "field 'mRcvClassify'", RecyclerView.class);
    target.mRcvDetail = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRcvDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyLayoutForSingle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlClassify = null;
    target.mRcvClassify = null;
    target.mRcvDetail = null;
  }
}
