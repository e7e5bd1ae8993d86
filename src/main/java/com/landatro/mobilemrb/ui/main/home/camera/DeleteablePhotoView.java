/*
 * A RelativeLayout that inflates a layout holding an image and a delete button and gives callers
 * both views through getters. Callers set the picture and the delete action; the view attaches no
 * listeners itself.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easygroup.ngaripatient.beijinggc.R;

/**
 * 图片预览
 */
public class DeleteablePhotoView extends RelativeLayout {
    private ImageView scalePreview;
	private ImageButton deletePreview;
    public DeleteablePhotoView(final Context context) {
        super(context);
        init(context);
    }

    public DeleteablePhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null root and then added, so findViewById on this layout finds the two
        // children in the added subtree.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_medicine_deleteable_photo_view, null);
        addView(view);
        this.scalePreview = (ImageView)findViewById(R.id.iv_scale_preview);
		this.deletePreview = (ImageButton)findViewById(R.id.iv_delete_preview);
    }

    public ImageView getScalePreview() {
        return this.scalePreview;
    }
	public ImageButton getDeletePreview() {
        return this.deletePreview;
    }
}
