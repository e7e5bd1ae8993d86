/*
 * Pairs one page's trace points with its bitmap; composePages in BJCAAnysignUtils shifts the
 * points by the image sizes to place pages in a grid.
 */
package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.component.signatureview.bezier.TracePoint;

import java.util.ArrayList;

public class SignaturePage {
    /**
     * Starts empty, so getPoints returns null only after setPoints(null); setPoints stores the
     * caller's list itself.
     */
    private ArrayList<TracePoint> points = new ArrayList<>();
    private Bitmap image;

    public ArrayList<TracePoint> getPoints() {
        return points;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setPoints(ArrayList<TracePoint> points) {
        this.points = points;
    }

    public Bitmap getImage() {
        return image;
    }
}
