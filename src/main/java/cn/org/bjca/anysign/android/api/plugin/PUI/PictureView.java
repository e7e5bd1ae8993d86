package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a taken picture whole, centred in the view. */
public class PictureView extends ImageView {

    public PictureView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
