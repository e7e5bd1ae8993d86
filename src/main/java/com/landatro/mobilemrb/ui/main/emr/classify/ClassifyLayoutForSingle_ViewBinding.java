/*
 * Connects ClassifyLayoutForSingle's three view fields to views found by id in an inflated tree,
 * and sets them back to null on unbind.
 */
package com.landatro.mobilemrb.ui.main.emr.classify;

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

    // findRequiredViewAsType throws if an id is missing or has another view type, so the layout
    // must hold all three.
    target.mSrlClassify = Utils.findRequiredViewAsType(source, R.id.srl_classify, "field 'mSrlClassify'", SwipeRefreshLayout.class);
    target.mRcvClassify = Utils.findRequiredViewAsType(source, R.id.rcv_classify, "field 'mRcvClassify'", RecyclerView.class);
    target.mRcvDetail = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRcvDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyLayoutForSingle target = this.target;
    // Works only once: target is nulled here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlClassify = null;
    target.mRcvClassify = null;
    target.mRcvDetail = null;
  }
}
