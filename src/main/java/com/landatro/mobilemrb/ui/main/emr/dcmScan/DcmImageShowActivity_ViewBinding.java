/*
 * Binds views from a layout to fields of DcmImageShowActivity, wires up click handling, and undoes
 * both on unbind. The constructor looks up each view in the given source view and stores it in the
 * matching activity field. The play, previous and next buttons get debounced listeners that all
 * call the activity's single onClick. The binding keeps its own references to those three button
 * views, so unbind can still detach their listeners after it clears the activity's fields. Call
 * unbind at most once per binding; a second call throws.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.camera.Panel;
import com.tencent.qcloud.tim.uikit.R;

public class DcmImageShowActivity_ViewBinding implements Unbinder {
  /**
   * The activity being populated. Unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private DcmImageShowActivity target;

  /**
   * Kept apart from target.mBtnPlaySet because unbind clears the activity field before it removes
   * this view's listener.
   */
  private View viewPlaySet;

  private View viewPrevious;

  private View viewNext;

  /**
   * Every id below must exist in the source hierarchy. Each lookup is required, so a missing view
   * or a view of an unexpected class stops construction with an exception whose message uses the
   * quoted field description.
   */
  public DcmImageShowActivity_ViewBinding(final DcmImageShowActivity target, View source) {
    this.target = target;

    // Reused for the three button lookups. Each button is found as a plain View, cast to
    // ImageButton for the field, and then given a listener.
    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mySurfaceView = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.dicom_img_show, "field 'mySurfaceView'", DicomShowSurfaceView.class);
    target.mDicomIndicator = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.dicom_indicator, "field 'mDicomIndicator'", TextView.class);
    target.mTipIcon = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tip_icon, "field 'mTipIcon'", ImageView.class);
    target.mTipSection = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tip_section, "field 'mTipSection'", LinearLayout.class);
    target.mTagPatientName = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_patient_name, "field 'mTagPatientName'", TextView.class);
    target.mTagPicDate = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_pic_date, "field 'mTagPicDate'", TextView.class);
    target.mTagPicTime = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_pic_time, "field 'mTagPicTime'", TextView.class);
    target.mTagMrn = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_patient_mrn, "field 'mTagMrn'", TextView.class);
    target.mTagPicSize = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_pic_size, "field 'mTagPicSize'", TextView.class);
    target.mTagWindowWidth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_window_width, "field 'mTagWindowWidth'", TextView.class);
    target.mTagWindowLoc = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_window_loc, "field 'mTagWindowLoc'", TextView.class);
    target.mTagDicom = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_dicom, "field 'mTagDicom'", TextView.class);
    target.mTagPanel = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tags_panel, "field 'mTagPanel'", Panel.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tag_layout, "field 'mTagLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.play_set, "field 'mBtnPlaySet' and method 'onClick'");
    target.mBtnPlaySet = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.play_set, "field 'mBtnPlaySet'", ImageButton.class);
    viewPlaySet = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons share one handler, and the activity tells them apart by the view
        // passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.previous, "field 'mBtnPrevious' and method 'onClick'");
    target.mBtnPrevious = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.previous, "field 'mBtnPrevious'", ImageButton.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.next, "field 'mBtnNext'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mBottomLine = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.bottom_line, "field 'mBottomLine'", LinearLayout.class);
    target.mImgPos = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.img_pos, "field 'mImgPos'", TextView.class);
    target.mPlaySetIcon = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.play_set_icon, "field 'mPlaySetIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DcmImageShowActivity target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the binding itself no longer holds the activity.
    this.target = null;

    // Nulling these fields lets the activity drop its references to the views of the layout being
    // torn down.
    target.mStatusBar = null;
    target.mySurfaceView = null;
    target.mDicomIndicator = null;
    target.mTipIcon = null;
    target.mTipSection = null;
    target.mTagPatientName = null;
    target.mTagPicDate = null;
    target.mTagPicTime = null;
    target.mTagMrn = null;
    target.mTagPicSize = null;
    target.mTagWindowWidth = null;
    target.mTagWindowLoc = null;
    target.mTagDicom = null;
    target.mTagPanel = null;
    target.mTagLayout = null;
    target.mBtnPlaySet = null;
    target.mBtnPrevious = null;
    target.mBtnNext = null;
    target.mSeekBar = null;
    target.mBottomLine = null;
    target.mImgPos = null;
    target.mPlaySetIcon = null;

    // Each listener captures the target, so removing it cuts the path from the button view back to
    // the activity. The local copies are nulled afterwards so this binding keeps no views either.
    viewPlaySet.setOnClickListener(null);
    viewPlaySet = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
