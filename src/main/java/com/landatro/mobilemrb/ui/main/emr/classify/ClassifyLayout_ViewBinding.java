/*
 * Fills ClassifyLayout's three view fields from an inflated view tree by id and clears them again
 * on unbind.
 */
package com.landatro.mobilemrb.ui.main.emr.classify;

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

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.mSrlClassify = Utils.findRequiredViewAsType(source, R.id.srl_classify, "field 'mSrlClassify'", SwipeRefreshLayout.class);
    target.mRcvClassify = Utils.findRequiredViewAsType(source, R.id.rcv_classify, "field 'mRcvClassify'", RecyclerView.class);
    target.mRcvDetail = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRcvDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyLayout target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlClassify = null;
    target.mRcvClassify = null;
    target.mRcvDetail = null;
  }
}
