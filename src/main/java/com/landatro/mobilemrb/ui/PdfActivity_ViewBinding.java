/*
 * Generated ButterKnife binding for PdfActivity. It looks up the required PDFView and status-bar
 * view in source, the latter through the status_bar id in the com.tencent.qcloud.tim.uikit R
 * class. unbind clears both fields and throws if called twice.
 */
package com.landatro.mobilemrb.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;

    target.pDFView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pDFView'", PDFView.class);
    target.mStatusBar = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.status_bar, "field 'mStatusBar'");
  }

  @Override
  public void unbind() {
    PdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pDFView = null;
    target.mStatusBar = null;
  }
}
