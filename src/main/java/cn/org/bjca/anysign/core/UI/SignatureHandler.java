/*
 * Turns each finished drawing, passed as an AnySignSignatureView in msg.obj, into a signature
 * page. It renders a small thumbnail into the input field and scrolls to it, stores the full
 * bitmap copy and points in pointList, then clears the drawing pad.
 */
package cn.org.bjca.anysign.core.UI;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

final class SignatureHandler extends Handler {
    final BJCADoubleSignatureView signatureView;

    SignatureHandler(BJCADoubleSignatureView signatureView) {
        this.signatureView = signatureView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if ((msg != null) && (msg.obj != null)) {
            AnySignSignatureView view = (AnySignSignatureView) msg.obj;
            // Drawings with fewer than 10 points are cleared and dropped without making a page.
            if (view.getPoints().size() < 10) {
                view.clear();
                return;
            }
            Bitmap bitmap = view.getSignatureBitmap(signatureView.imgType);
            ArrayList addList = new ArrayList<>();
            for (int i = 0; i < view.getPoints().size(); i++) {
                addList.add(view.getPoints().get(i));
            }
            // Thumbnail height is 10% of signHeight and width keeps the bitmap's aspect:
            // signHeight 800 and a 600x300 bitmap give height 80, width 160, scale 80/300 ≈ 0.27.
            int imageHeight1 = (int) (signatureView.signHeight * 0.1);
            int imageWidth1 = imageHeight1 * bitmap.getWidth() / bitmap.getHeight();
            float scale = (float) imageHeight1 / bitmap.getHeight();
            if (signatureView.anySignUtils == null) {
                signatureView.anySignUtils = new BJCAAnysignUtils(signatureView.activity);
            }
            Bitmap imageBitmap = signatureView.anySignUtils.drawPoints(scale, imageWidth1, imageHeight1, addList, signatureView.penColor);
            int currentPage = signatureView.inputField.getFaceCount();
            signatureView.inputField.insertFace(imageBitmap);
            post(new ScrollRunnable(this, imageWidth1 *
                    signatureView.inputField.getFaceCount()));
            SignaturePage page = new SignaturePage();
            // The page needs its own copy because the original bitmap is recycled below.
            page.setImage(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            page.setPoints(addList);
            // The page goes at the face count taken before insertion, or at the end when that
            // index is past the list.
            if (currentPage < signatureView.pointList.size()) {
                signatureView.pointList.add(currentPage, page);
            } else {
                signatureView.pointList.add(page);
            }
            view.clear();
            bitmap.recycle();
            super.handleMessage(msg);
        }
    }
}
