/*
 * Finds the swipe-refresh and list views in the inflated layout by id and assigns them to
 * DocLayout's fields; unbind clears them again.
 */
package com.landatro.mobilemrb.ui.main.emr.doc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class DocLayout_ViewBinding implements Unbinder {
  private DocLayout target;

  public DocLayout_ViewBinding(DocLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type.
    target.mSrlDoc = Utils.findRequiredViewAsType(source, R.id.srl_doc, "field 'mSrlDoc'", SwipeRefreshLayout.class);
    target.mRcvDoc = Utils.findRequiredViewAsType(source, R.id.rcv_doc, "field 'mRcvDoc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DocLayout target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlDoc = null;
    target.mRcvDoc = null;
  }
}
