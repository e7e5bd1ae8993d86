/*
 * Connects MedicalHospitalActivity to its layout. It looks up the back image, the title text and
 * the recycler view by ID, stores them in the activity's fields, and puts a debounced click
 * listener on the back image that calls onViewClicked. unbind clears those fields and the
 * listener. It throws on a second call because the first call sets target to null.
 */
package com.landatro.mobilemrb.ui.main.medical.medical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class MedicalHospitalActivity_ViewBinding implements Unbinder {
  private MedicalHospitalActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewIvResetBack;

  public MedicalHospitalActivity_ViewBinding(final MedicalHospitalActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with this description if the layout lacks the ID.
    view = Utils.findRequiredView(source, R.id.iv_reset_back, "field 'ivResetBack' and method 'onViewClicked'");
    target.ivResetBack = Utils.castView(view, R.id.iv_reset_back, "field 'ivResetBack'", ImageView.class);
    viewIvResetBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.rcvIntersion = Utils.findRequiredViewAsType(source, R.id.rcv_intersion, "field 'rcvIntersion'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MedicalHospitalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResetBack = null;
    target.tvTopTitle = null;
    target.rcvIntersion = null;

    viewIvResetBack.setOnClickListener(null);
    viewIvResetBack = null;
  }
}
