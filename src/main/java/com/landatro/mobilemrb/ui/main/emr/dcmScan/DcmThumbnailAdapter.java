/*
 * Builds the square thumbnail cells of a list of image series. setData stores the series list, the
 * document index and the framed index, then refreshes the list. getView draws each cell from the
 * patient's cached picture file named by the series' thumbnail row key, when that file exists.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landatro.mociremrb.bean.DcmGroupInfo;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.common.FilePaths;
import com.zhuxing.baseframe.utils.DensityUtils;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of the image series in the "all images" strip: each series shows its cached
 * thumbnail file, and the current series is framed.
 */
public class DcmThumbnailAdapter extends BaseAdapter {

    private final Context context;
    private List<DcmGroupInfo> groups;
    private DocIndex docIndex;
    /**
     * Position of the series framed in yellow; every other cell gets a dark grey frame.
     */
    private int currentGroup;

    public DcmThumbnailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DcmGroupInfo> groups, DocIndex docIndex, int currentGroup) {
        this.groups = groups;
        this.docIndex = docIndex;
        this.currentGroup = currentGroup;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so cells already on screen keep their old frame until
     * the list redraws them.
     */
    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    @Override
    public int getCount() {
        // Until setData gives a non-null list there are no rows, so getItem and getView, which
        // read groups directly, are not reached.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is an ImageView; its size, padding, frame colour
        // and image are all set again, since it may have shown another series.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = DensityUtils.dp2px(80.0F);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int frame = DensityUtils.dp2px(2.0F);
        // The 2dp padding leaves a ring of background colour around the picture, and that ring is
        // the frame.
        imageView.setPadding(frame, frame, frame, frame);
        imageView.setBackgroundColor(position == currentGroup ? Color.YELLOW : Color.DKGRAY);
        Bitmap bitmap = null;
        String rowkey = groups.get(position).getThumbnailRowkey();
        // With no document index, no row key or no file on disk, the bitmap stays null, and
        // setImageBitmap(null) clears any picture left over from a recycled cell.
        if (docIndex != null && rowkey != null) {
            String path = FilePaths.getPatientPicPath(docIndex.getPatientId(), rowkey);
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
